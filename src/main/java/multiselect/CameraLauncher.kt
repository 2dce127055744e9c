package multiselect

import android.content.Intent
import app.activityresult.ActivityRequestFactory

/**
 * Opens another app to pick a photo from ("other photos"); the picked photo comes back as the
 * data uri of the result intent.
 */
class CameraLauncher(requestFactory: ActivityRequestFactory) {

    private val request = requestFactory.createRequest()

    fun setOnImage(listener: (Intent?) -> Unit) {
        request.setResultListener { listener(it) }
    }

    fun show() {
        request.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
    }
}
