/*
 * Connects an on-screen KeyboardWidget to a DocumentNumberView: typed characters and backspace go
 * into the view, while text changes, validation focus changes and the done action move or hide the
 * keyboard. Edits end in notifyValidityChanged, which reports !hasError() to one optional
 * listener. The lifecycle is observed only to reattach the keyboard on resume.
 */
package ru.mibevia.fines.profile.core.document.edit.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import profile.edit.DocumentNumberView

import keyboards.KeyboardWidget

class KeyboardEditInfoController<NUMBER_INFO>(
    private val keyboard: KeyboardWidget,
    private val editInfo: DocumentNumberView<NUMBER_INFO>,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver {

    private var validityListener: ((Boolean) -> Unit)? = null

    /**
     * validityListener is still null here, so this first notification reaches nobody; call
     * notifyValidityChanged after setValidityListener to push the current state.
     */
    init {
        bindKeyboard()
        bindEditInfo()
        lifecycle.addObserver(this)
        notifyValidityChanged()
    }

    fun getNumberInfo(): NUMBER_INFO? = editInfo.getNumberInfo()

    fun setNumberInfo(value: NUMBER_INFO) = editInfo.showNumberInfo(value)

    private fun bindKeyboard() {
        syncKeyboard()
        // Input that is already valid at bind time hides the keyboard at once.
        if (editInfo.isValid()) {
            keyboard.hide()
        }
        keyboard.setCharListener { char ->
            editInfo.appendChar(char)
            notifyValidityChanged()
        }
        keyboard.setBackspaceListener {
            editInfo.clearInput()
            notifyValidityChanged()
        }
    }

    private fun bindEditInfo() {
        editInfo.setTextListener {
            syncKeyboard()
            notifyValidityChanged()
        }

        editInfo.setValidatingListener {
            // The keyboard follows whichever view the edit info reports, not only the main number
            // view.
            keyboard.attach(it)
        }

        editInfo.setOnDone {
            keyboard.hide()
        }
    }

    private fun syncKeyboard() {
        keyboard.attach(editInfo.getNumberView())
    }

    fun notifyValidityChanged() {
        // The listener receives the input's validity: true when it has no error.
        validityListener?.invoke(!editInfo.hasError())
    }

    override fun onResume(owner: LifecycleOwner) {
        syncKeyboard()
    }

    fun setValidityListener(listener: ((Boolean) -> Unit)?) {
        validityListener = listener
    }
}
