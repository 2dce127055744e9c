/*
 * Callback that CameraResultController calls with the photo file read from an intent returned
 * through its fallback listener.
 */
package camera3

import photo.CameraResult as PhotoFile

interface PreviewListener {
    fun onPreviewReceived(preview: PhotoFile)
}
