/*
 * Opens the system camera app for a photo; PhotoCoordinator adds the output uri and the uri
 * grants.
 */
package capture

import android.content.Intent
import android.provider.MediaStore
import app.activityresult.ActivityRequestFactory

/**
 * Shoots through the system camera app (ACTION_IMAGE_CAPTURE).
 */
class CountingCoordinator(requestFactory: ActivityRequestFactory) : PhotoCoordinator(requestFactory) {

    override fun cameraIntent(): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
}
