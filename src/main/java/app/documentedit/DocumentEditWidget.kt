package app.documentedit

import android.view.View
import android.view.Window
import android.view.WindowManager
import app.payment2.EditMode
import app.storage.FlagStorage
import app.validation.ValidatorHub
import documents.VehicleDocument
import profile.edit.DocumentNumberView
import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText

/**
 * The plate number and SOR fields of the vehicle edit screen, typed through the app's keyboard:
 * each field formats and refuses input by its masks, and the vehicle is read back only when both
 * numbers are complete.
 */
class DocumentEditWidget(
    window: Window,
    private val carNumberEdit: ValidatingEditText,
    private val sorNumberEdit: ValidatingEditText,
    sorValidators: List<FlagStorage>,
    carValidators: List<FlagStorage>,
    editMode: EditMode,
) : DocumentNumberView<VehicleDocument> {

    private var doneListener: (() -> Unit)? = null
    private var validatingListener: ((ValidatingEditText) -> Unit)? = null

    init {
        // The system keyboard stays hidden: the app's own keyboard types the numbers.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        carNumberEdit.setValidatorHub(ValidatorHub(*carValidators.toTypedArray()))
        sorNumberEdit.setValidatorHub(ValidatorHub(*sorValidators.toTypedArray()))
        val focusListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) validatingListener?.invoke(view as ValidatingEditText)
        }
        for (field in listOf(carNumberEdit, sorNumberEdit)) {
            field.showSoftInputOnFocus = false
            field.onFocusChangeListener = focusListener
        }
        // A new vehicle starts at its plate; an edited one at the number it may correct last.
        (if (editMode == EditMode.EDIT) sorNumberEdit else carNumberEdit).requestFocus()
    }

    override fun isValid(): Boolean = !hasError()

    override fun showNumberInfo(numberInfo: VehicleDocument) {
        carNumberEdit.setText(numberInfo.number)
        sorNumberEdit.setText(numberInfo.sorNumber)
    }

    /** Null while either number is incomplete or fits no mask: such a vehicle is not saved. */
    override fun getNumberInfo(): VehicleDocument? {
        if (hasError()) return null
        return VehicleDocument(carNumberEdit.plain(), sorNumberEdit.plain())
    }

    override fun appendChar(symbol: Char) {
        val field = getNumberView()
        field.setText(field.text.toString() + symbol)
        if (field === sorNumberEdit && !hasError()) doneListener?.invoke()
    }

    override fun clearInput() {
        val field = getNumberView()
        val text = field.text.toString().trimEnd()
        if (text.isNotEmpty()) field.setText(text.dropLast(1).trimEnd())
    }

    override fun setTextListener(listener: (String) -> Unit) {
        carNumberEdit.textChangedListener = listener
        sorNumberEdit.textChangedListener = listener
    }

    override fun setValidatingListener(listener: (view: ValidatingEditText) -> Unit) {
        validatingListener = listener
    }

    override fun setOnDone(listener: () -> Unit) {
        doneListener = listener
    }

    /** The field being typed into: the SOR field once it has focus, else the plate field. */
    override fun getNumberView(): ValidatingEditText =
        if (sorNumberEdit.isFocused) sorNumberEdit else carNumberEdit

    override fun hasError(): Boolean = listOf(carNumberEdit, sorNumberEdit).any {
        !it.isFinalInput() || !it.isValidInput()
    }

    private fun ValidatingEditText.plain() = text.toString().replace(" ", "")
}
