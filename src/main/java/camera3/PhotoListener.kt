/*
 * Callback that CameraResultController calls with the ImageItem read from an intent returned
 * through its result listener.
 */
package camera3

import app.imagepicker.ImageItem

interface PhotoListener {
    fun onPhotoReceived(photo: ImageItem)
}
