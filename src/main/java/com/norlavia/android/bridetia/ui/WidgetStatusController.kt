package com.norlavia.android.bridetia.ui

import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.crash.ErrorStateView
import app.crash.SorDetectWidget
import app.sor.control.DetectorStateHolder.State
import state.ObservableState
import state.StateRegistry2
import state.StringStateProperty

/**
 * Shows the scanner's state on its widget: the camera with its hint while scanning; the photo being
 * recognised with the progress and message; after a failure, the retry overlay when the certificate
 * was not recognised, the error state view for any other failure. The photo and the kind of failure
 * are kept in the state registry and shown again on resume.
 */
class WidgetStatusController(
    private val widget: SorDetectWidget,
    private val errorState: ErrorStateView,
    lifecycle: Lifecycle,
    stateRegistry: StateRegistry2
) : DefaultLifecycleObserver {

    private val photo = StringStateProperty("sor_detector_photo", null, stateRegistry)
    private val notRecognized = ObservableState("sor_detector_not_recognized", false, stateRegistry)

    init {
        lifecycle.addObserver(this)
    }

    fun setPhoto(uri: Uri) {
        photo.set(uri.toString())
        widget.showPhoto(uri)
    }

    fun setNotRecognized(value: Boolean) {
        notRecognized.set(value)
    }

    fun show(state: State) {
        val detecting = state == State.DETECTING
        if (detecting) {
            photo.set("")
        }
        widget.setPhotoVisible(!detecting && savedPhoto() != null)
        widget.setHintVisible(detecting)
        widget.setCloseVisible(!detecting)
        widget.setMessageVisible(state == State.RECOGNIZING)
        widget.setProgressVisible(state == State.RECOGNIZING)
        widget.setErrorVisible(state == State.ERROR && notRecognized.get())
        errorState.setVisible(state == State.ERROR && !notRecognized.get())
    }

    override fun onResume(owner: LifecycleOwner) {
        savedPhoto()?.let { widget.showPhoto(it) }
    }

    private fun savedPhoto(): Uri? = photo.getOrDefault("").takeIf { it.isNotEmpty() }?.let(Uri::parse)
}
