package crop

import android.net.Uri
import analytics.Analytics
import app.imagepicker.ButtonAnalytics
import com.norlavia.android.alrevio.AlrevioActivity
import cropper.CropResult
import gallery2.SavedImagesStore
import state.LiveValue
import tmpfiles.TmpFileProvider

/**
 * Crops an image of a gallery screen through the crop screen. A crop takes the place of the image
 * it was made from: in the screen's images and in the selection; the crop is kept in the store of
 * crops. An image the crop screen keeps whole ("original") is only shown again.
 */
class CropController(
    activity: AlrevioActivity,
    private val croppedImages: ImageStore,
    private val images: SavedImagesStore,
    private val selectedImages: LiveValue<Uri>,
    private val tmpFileProvider: TmpFileProvider,
    private val analytics: Analytics,
) {

    private val cropScreen = CropPreviewController(activity, activity.countingActivityRequestFactory())

    private var cropResultListener: ((CropResult) -> Unit)? = null
    private var uriListener: ((Uri) -> Unit)? = null
    private var selectPicked = false

    init {
        cropScreen.setOnCropSuccess { onCropped(it) }
        cropScreen.setOnOriginal { onPicked(it) }
    }

    fun crop(uri: Uri) = start(uri, false)

    /**
     * As [crop], and an image taken back uncropped is selected too.
     */
    fun cropAndSelect(uri: Uri) = start(uri, true)

    fun setCropResultListener(listener: ((CropResult) -> Unit)?) {
        cropResultListener = listener
    }

    fun setUriListener(listener: ((Uri) -> Unit)?) {
        uriListener = listener
    }

    private fun start(uri: Uri, select: Boolean) {
        selectPicked = select
        analytics.trackEvent(ButtonAnalytics.CATEGORY, ButtonAnalytics.ACTION_CROP)
        cropScreen.startCrop(uri, tmpFileProvider.createTmpFile().uri)
    }

    private fun onCropped(image: CroppedImage) {
        analytics.trackEvent(ButtonAnalytics.CATEGORY, ButtonAnalytics.ACTION_CROP_SUCCESS)
        // A new crop of an already cropped image replaces the earlier crop.
        val shown = croppedImages.getCroppedImage(image.originalUri)?.croppedUri ?: image.originalUri
        croppedImages.setAll(croppedImages.toArrayList().filter { it.originalUri != image.originalUri } + image)
        images.replaceImage(shown, image.croppedUri)
        selectedImages.get().remove(shown)
        cropResultListener?.invoke(CropResult(image.croppedUri))
    }

    private fun onPicked(uri: Uri) {
        if (selectPicked && !selectedImages.get().contains(uri)) {
            selectedImages.get().add(uri)
        }
        uriListener?.invoke(uri)
    }
}
