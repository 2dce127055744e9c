package flow

import ru.mibevia.fines.R

/**
 * Layout of the camera screen.
 */
object CameraLayouts {
    const val layoutId = R.layout.activity_camera
}
