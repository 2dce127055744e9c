package flow

import ru.mibevia.fines.R

/**
 * View ids of the camera screen.
 */
object CameraIds {
    const val firstId = R.id.camera_preview
    const val secondId = R.id.container
    const val thirdId = R.id.camera_controls
}
