/*
 * Ties the detector pipeline and the recognizer's save and recognise tasks to one shared
 * DetectorStateHolder. Every state change goes through the holder, whose listener refreshes the
 * status views and starts or stops the camera. Camera frames reach recognition only in DETECTING,
 * through a save step whose success calls recognize. Gallery photos call recognize directly. The
 * lifecycle callbacks only flip the resumed flag, so the camera depends on both resume and state.
 */
package com.norlavia.android.bridetia.ui

import android.net.Uri
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.crash.ErrorStateView
import app.crash.SorDetectWidget
import app.graphics.DetectorPipeline
import app.photo2.PhotoListener
import app.sor.SorTaskRunner
import app.sor.control.DetectorStateHolder
import app.sor.control.DetectorStateHolder.State
import com.norlavia.android.bridetia.detector.SorDetectionResult
import com.norlavia.android.bridetia.detector.SorDetectionResult.SorDetectionState
import fines.sordetector.analytics.DetectorAnalytics
import java.net.HttpURLConnection

/**
 * The scanner's flow. While the camera scans, the first frame the detector takes for a certificate
 * is saved and sent for recognition; a photo picked from the gallery is sent the same way. During
 * recognition and after a failure the camera stops; retry, close and back return to scanning. The
 * recognised data goes to the recognizer's callback (DetectorResultController).
 */
class SorDetectController(
    private val widget: SorDetectWidget,
    errorState: ErrorStateView,
    private val statusController: WidgetStatusController,
    private val analytics: DetectorAnalytics,
    private val timeController: BrideTiaTimeController,
    private val stateHolder: DetectorStateHolder,
    lifecycle: Lifecycle,
    private val recognizer: SorTaskRunner<*>,
    private val pipeline: DetectorPipeline<SorDetectionResult>
) : DefaultLifecycleObserver, PhotoListener {

    private var resumed = false
    private var scanning = false

    init {
        // Setting RECOGNIZING at once makes later frames fail the DETECTING check, so one frame
        // per scan is saved, and the state listener stops the camera.
        pipeline.setResultListener { frame, result ->
            if (stateHolder.state == State.DETECTING && result.detectionState == SorDetectionState.SOR) {
                analytics.trackPhotoTaken()
                stateHolder.setState(State.RECOGNIZING)
                recognizer.enqueueSavePhoto(frame)
            }
        }
        recognizer.observeSavePhoto(
            onSuccess = { file -> recognize(Uri.fromFile(file)) },
            onError = { showError(notRecognized = false) },
            onLoading = { stateHolder.setState(State.RECOGNIZING) }
        )
        // A 406 Not Acceptable answer counts as not recognised and shows the retry overlay; a null
        // error or any other code shows the error state view instead.
        recognizer.observeRecognize(
            onSuccess = { },
            onError = { _, error -> showError(notRecognized = error?.code == HttpURLConnection.HTTP_NOT_ACCEPTABLE) },
            onLoading = { stateHolder.setState(State.RECOGNIZING) }
        )
        // Both retry buttons share this listener; returning to DETECTING clears the saved photo in
        // the status controller and restarts the camera if resumed.
        val retry = View.OnClickListener {
            analytics.trackRetry()
            stateHolder.setState(State.DETECTING)
        }
        errorState.setRetryButtonClickListener(retry)
        widget.setErrorRetryListener(retry)
        widget.setCloseClickListener { stateHolder.setState(State.DETECTING) }
        stateHolder.addListener { state ->
            statusController.show(state)
            updateCamera()
        }
        lifecycle.addObserver(this)
    }

    private fun recognize(uri: Uri) {
        statusController.setPhoto(uri)
        // Set here as well because gallery photos reach recognize without passing through the
        // frame listener.
        stateHolder.setState(State.RECOGNIZING)
        recognizer.enqueueRecognize(uri)
    }

    private fun showError(notRecognized: Boolean) {
        if (notRecognized) analytics.trackNotRecognized()
        statusController.setNotRecognized(notRecognized)
        stateHolder.setState(State.ERROR)
    }

    /** The camera runs only while the screen is resumed and scanning. */
    private fun updateCamera() {
        val scan = resumed && stateHolder.state == State.DETECTING
        // scanning records the pipeline's last start or stop, so repeated calls with the same
        // outcome neither restart nor stop it twice.
        if (scan == scanning) return
        scanning = scan
        if (scan) pipeline.start() else pipeline.stop()
    }

    override fun onPhotoReady(uri: Uri) {
        recognize(uri)
    }

    override fun onPhotoCancelled() {
        widget.showPhotoLoadError()
    }

    override fun onResume(owner: LifecycleOwner) {
        timeController.markOpened()
        resumed = true
        updateCamera()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
        updateCamera()
    }
}
