/*
 * Once given a validator, this field keeps only text that the validator fully accepts. Each edit
 * is checked after it happens. It is then replaced by its formatted upper-case form, kept when
 * empty, or rolled back to the text captured just before the edit. The result goes to
 * textChangedListener. Three query methods run full, partial and minimum-length checks on the
 * current text.
 */
package ru.mibevia.fines.profile.core.document.edit.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

import java.util.Locale

import theme.ThemeAttrs

import app.validation.ValidatorHub as ValidatorsHub

import app.storage.FlagStorage

class ValidatingEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ThemeAttrs.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    private lateinit var textWatcher: TextWatcher

    private var validator: FlagStorage? = null
    private var previousText: String = ""
    var textChangedListener: ((String) -> Unit)? = null

    init {
        installTextWatcher()
    }

    private fun installTextWatcher() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Without a validator, edits pass untouched and textChangedListener is not called.
                if (!hasValidator()) return
                // The watcher detaches itself while it calls setText, so its own rewrite does not
                // re-enter afterTextChanged. It is reattached at the end.
                removeTextChangedListener(textWatcher)

                val sourceText = s.toString()
                var nextText = previousText

                if (validator!!.matchesFully(sourceText)) {
                    nextText = validator!!.formatText(sourceText)
                        .uppercase(Locale.getDefault())
                    setText(nextText)
                    // Formatting can change the length, so the cursor goes after the last
                    // character of the rewritten text.
                    setSelection(nextText.length)
                } else if (sourceText.isEmpty()) {
                    nextText = sourceText
                } else {
                    // Input the validator does not accept is reverted to the previous text
                    setText(nextText)
                    // For example, if previousText was "A1" and matchesFully rejects the new text,
                    // the field shows "A1" again with the cursor at index 2.
                    setSelection(nextText.length)
                }
                textChangedListener?.invoke(nextText)
                addTextChangedListener(textWatcher)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }

        addTextChangedListener(textWatcher)
    }

    private fun hasValidator(): Boolean {
        return validator != null
    }

    fun isValidInput(): Boolean {
        return if (!hasValidator()) true else validator!!.matchesFully(
            text?.toString()
        )
    }

    fun isAcceptedInput(): Boolean {
        return if (!hasValidator()) true else validator!!.isValidPartial(
            text?.toString()
        )
    }

    /**
     * With no validator, isValidInput and isAcceptedInput return true, while isFinalInput returns
     * false.
     */
    fun isFinalInput(): Boolean {
        return if (!hasValidator()) false else validator!!.hasMinimumLength(
            text?.toString()
        )
    }

    fun setValidatorHub(validatorsHub: ValidatorsHub) {
        validator = validatorsHub
    }
}
