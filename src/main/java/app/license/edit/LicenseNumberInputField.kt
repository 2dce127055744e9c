/*
 * Adapts a ValidatingEditText to DocumentNumberView for driver licenses. At construction it
 * installs a ValidatorHub built from the given FlagStorage list, takes focus and stops the soft
 * keyboard from showing on focus, so characters arrive through appendChar and clearInput. One
 * focus listener forwards focus gains to the validating listener and every focus change to the
 * done listener. getNumberInfo turns the text into a document with its spaces removed.
 */
package app.license.edit

import android.annotation.SuppressLint
import android.text.Editable
import android.view.View
import documents.DriverLicenseDocument
import app.storage.FlagStorage
import app.validation.ValidatorHub
import profile.edit.DocumentNumberView
import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText

class LicenseNumberInputField(
    private val licenseNumberEditText: ValidatingEditText,
    private val validators: List<FlagStorage>,
) : DocumentNumberView<DriverLicenseDocument> {

    private var changeListener: (() -> Unit)? = null
    private var focusUpdateListener: ((ValidatingEditText) -> Unit)? = null
    /**
     * Both listeners are read when the event fires, so setOnDone and setValidatingListener still
     * take effect when called after construction.
     */
    private val focusChangeListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (focusUpdateListener != null && hasFocus) {
                // The cast relies on this listener being attached only to licenseNumberEditText in
                // init.
                focusUpdateListener!!.invoke((view as ValidatingEditText))
            }
            // Runs on both gaining and losing focus, unlike the call above it.
            if (changeListener != null) changeListener!!.invoke()
        }

    init {
        licenseNumberEditText.setOnFocusChangeListener(focusChangeListener)
        applyValidators()
    }

    /**
     * Silences lint's API-level check, which is raised by setShowSoftInputOnFocus.
     */
    @SuppressLint("NewApi")
    private fun applyValidators() {
        // The list is spread into the vararg constructor in the same order.
        val hub = ValidatorHub(*validators.toTypedArray())
        licenseNumberEditText.setValidatorHub(hub)
        licenseNumberEditText.requestFocus()
        licenseNumberEditText.setShowSoftInputOnFocus(false)
    }

    override fun isValid(): Boolean {
        // The result follows focus alone, and the text itself is not checked here.
        return licenseNumberEditText.isFocused
    }

    override fun showNumberInfo(info: DriverLicenseDocument) {
        licenseNumberEditText.setText(info.number)
    }

    override fun getNumberView(): ValidatingEditText {
        return licenseNumberEditText
    }

    override fun clearInput() {
        val editText = getNumberView()
        val editable = editText.getText()
        if (editable == null) return
        // Removes the last character, for example "AB1" becomes "AB", and empty text is left
        // unchanged.
        if (editable.length > 0) {
            editText.setText(editable.dropLast(1))
        }
    }

    override fun hasError(): Boolean {
        // Any text that is not a final input counts as an error, including partial input.
        return !licenseNumberEditText.isFinalInput()
    }

    override fun appendChar(c: Char) {
        val editText = getNumberView()
        val editable = editText.getText()
        if (editable == null) return
        // append adds the character to the Editable in place and returns it, and that same
        // Editable goes to setText, for example "AB" plus '1' gives "AB1".
        editText.setText(editable.append(c))
    }

    override fun setTextListener(listener: (String) -> Unit) {
        // Assigned as a property, so a later call replaces the earlier listener.
        licenseNumberEditText.textChangedListener = listener
    }

    override fun getNumberInfo(): DriverLicenseDocument? {
        val text: Editable? = licenseNumberEditText.text
        // Null only without an Editable; any text, even empty, becomes a document, kept without
        // the mask's spaces.
        return if (text == null) null else DriverLicenseDocument(text.toString().replace(" ", ""))
    }

    override fun setOnDone(listener: () -> Unit) {
        changeListener = listener
    }

    override fun setValidatingListener(focusUpdateListener: (ValidatingEditText) -> Unit) {
        this.focusUpdateListener = focusUpdateListener
    }

}
