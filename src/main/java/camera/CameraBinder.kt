package camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import com.norlavia.android.camera.controller.CameraConfigController
import controls.FlashController
import controls.ZoomController
import foreground.ErrorReporter
import io.fotoapparat.Fotoapparat
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import ru.mibevia.fines.R

/**
 * Puts the camera screen together in its three parts: the camera preview with the pinch-to-zoom
 * layer over it, the zoom ratio above the controls, and the controls (flash switch and shutter).
 */
class CameraBinder(
    cameraWindow: CameraWindow,
    container: ViewGroup,
    controls: ViewGroup,
    preview: ViewGroup,
) {

    private val cameraView = CameraView(preview.context)
    private val focusView = FocusView(preview.context)
    private val fotoapparat = Fotoapparat.builder(preview.context).into(cameraView).focusView(focusView).build()
    private val shutterButton = Button(controls.context).apply { setText(R.string.camera_take_photo) }
    private val configController: CameraConfigController

    init {
        val flashSwitch = ToggleButton(controls.context).apply {
            setText(R.string.camera_flash)
            textOn = text
            textOff = text
        }
        val zoomText = TextView(container.context)
        preview.addView(cameraView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        preview.addView(focusView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        container.addView(zoomText)
        controls.addView(flashSwitch)
        controls.addView(shutterButton)
        controls.setPadding(0, 0, 0, cameraWindow.bottomInset())
        configController = CameraConfigController(fotoapparat, ZoomController(zoomText), FlashController(flashSwitch, fotoapparat), focusView)
    }

    /**
     * Runs the camera while [activity] is started; the shutter writes the picture into the uri the
     * screen was opened with (MediaStore.EXTRA_OUTPUT) and closes the screen with RESULT_OK and that
     * uri. A picture that can't be written closes it with RESULT_CANCELED.
     */
    fun bind(activity: AppCompatActivity, intent: Intent) {
        activity.lifecycle.addObserver(configController)
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        shutterButton.setOnClickListener {
            shutterButton.isEnabled = false
            fotoapparat.takePicture().toPendingResult().whenAvailable { photo ->
                try {
                    requireNotNull(photo) { "The camera gave no picture" }
                    requireNotNull(output) { "The camera screen was opened without an output uri" }
                    activity.contentResolver.openOutputStream(output)!!.use { it.write(photo.encodedImage) }
                    activity.setResult(Activity.RESULT_OK, Intent().setData(output))
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    activity.setResult(Activity.RESULT_CANCELED)
                }
                activity.finish()
            }
        }
    }
}
