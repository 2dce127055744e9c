// Stand-in for Fotoapparat's CameraRenderer (io.fotoapparat, not served by Maven Central): the view
// the engine shows the camera preview in.
package io.fotoapparat.view

import android.hardware.Camera

interface CameraRenderer {
    fun attachCamera(camera: Camera)
}
