package capture

import android.Manifest
import app.permission.PermissionRequest
import app.permission.PermissionUtils
import foreground.ForegroundObserver
import permissions3.Outcome
import photo.CameraResult
import state.StateProperty
import state.StateRegistry2
import tmpfiles.TmpFileProvider

/**
 * Takes a photo: asks for the camera permission, makes a temp file and has the [photoCoordinator]'s
 * camera shoot into it. The taken photo reaches the result listener, a declined permission, a
 * left camera or a failure the error listener as an [Outcome]. The file being shot is kept in the
 * screen's state store, so a result that arrives after the screen was recreated still finds it,
 * and results are handed on only while the screen is in the foreground (else on its return).
 */
class CameraController(
    stateStore: StateRegistry2,
    permissionRequestFactory: PermissionRequest.PermissionRequestFactory,
    private val photoCoordinator: PhotoCoordinator,
    private val tmpFileProvider: TmpFileProvider,
    private val foregroundObserver: ForegroundObserver,
) {

    private val photo = StateProperty<CameraResult?>("camera_controller_photo")
    private val permissionRequest = permissionRequestFactory.createSet(Manifest.permission.CAMERA)

    private var resultListener: ((CameraResult) -> Unit)? = null
    private var errorListener: ((Outcome) -> Unit)? = null
    private var waitingForForeground: (() -> Unit)? = null

    init {
        stateStore.register(photo)
        permissionRequest.setCallback { results ->
            if (PermissionUtils.allGranted(results)) {
                takePhoto()
            } else {
                notifyError(Outcome(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED))
            }
        }
        photoCoordinator.setOnPhotoTaken { inForeground { onPhotoTaken() } }
        photoCoordinator.setOnCanceled { inForeground { notifyError(Outcome(Outcome.Reason.USER_CANCELED)) } }
        foregroundObserver.addForegroundListener {
            val waiting = waitingForForeground
            waitingForForeground = null
            waiting?.invoke()
        }
    }

    /**
     * With the permission held the camera opens at once; otherwise after it is granted.
     */
    fun openCamera() {
        if (permissionRequest.allGranted()) {
            takePhoto()
        } else {
            permissionRequest.launch()
        }
    }

    fun setOnCameraResult(listener: ((CameraResult) -> Unit)?) {
        resultListener = listener
    }

    fun setOnCameraError(listener: ((Outcome) -> Unit)?) {
        errorListener = listener
    }

    private fun takePhoto() {
        try {
            val file = tmpFileProvider.createTmpFile()
            photo.set(file)
            photoCoordinator.sendPhoto(file)
        } catch (e: Exception) {
            notifyError(Outcome(Outcome.Reason.EXCEPTION, e))
        }
    }

    private fun onPhotoTaken() {
        val taken = photo.get()
        if (taken == null) {
            notifyError(Outcome(Outcome.Reason.EXCEPTION, IllegalStateException("No photo file was kept for the camera result")))
        } else {
            resultListener?.invoke(taken)
        }
    }

    private fun inForeground(action: () -> Unit) {
        if (foregroundObserver.isForeground) {
            action()
        } else {
            waitingForForeground = action
        }
    }

    private fun notifyError(outcome: Outcome) {
        errorListener?.invoke(outcome)
    }
}
