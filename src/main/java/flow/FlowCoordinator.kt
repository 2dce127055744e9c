package flow

import android.content.Context
import android.content.Intent
import app.activityresult.ActivityRequestFactory
import capture.PhotoCoordinator
import com.norlavia.android.camera.ui.CameraActivity
import coordinator.Coordinator.CoordinatorResult

/**
 * Shoots through the app's own camera screen ([CameraActivity]). [stubResult] is the camera
 * screen's setup the scope may supply; this app supplies none (NullCoordinator), so it is not read.
 */
class FlowCoordinator(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") stubResult: CoordinatorResult?,
    requestFactory: ActivityRequestFactory,
) : PhotoCoordinator(requestFactory) {

    override fun cameraIntent(): Intent = Intent(context, CameraActivity::class.java)
}
