package camera

import android.view.ViewGroup

/**
 * Puts the camera screen together in its three parts: the preview, the frame above it and the
 * controls.
 */
class CameraBinder(
    private val cameraWindow: CameraWindow,
    private val container: ViewGroup,
    private val controls: ViewGroup,
    private val preview: ViewGroup,
)
