// Stand-in for Fotoapparat's CameraView (io.fotoapparat, not served by Maven Central): a frame
// holding a TextureView that the opened camera draws its preview into.
package io.fotoapparat.view

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), CameraRenderer {

    private val textureView = TextureView(context)

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun attachCamera(camera: Camera) {
        textureView.surfaceTexture?.let { camera.setPreviewTexture(it) }
    }
}
