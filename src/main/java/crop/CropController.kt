package crop

import android.net.Uri
import analytics.Analytics
import app.imagepicker.ButtonAnalytics
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.crop.ui.CropActivity
import cropper.CropResult
import cropresult.CroppedImageIntents
import gallery2.SavedImagesStore
import state.LiveValue
import tmpfiles.TmpFileProvider

/**
 * Crops an image of a gallery screen through the crop screen. A crop takes the place of the image
 * it was made from: in the screen's images and in the selection; the crop is kept in the store of
 * crops. An image taken back uncropped (result code 2) is only shown again.
 */
class CropController(
    private val activity: AlrevioActivity,
    private val croppedImages: ImageStore,
    private val images: SavedImagesStore,
    private val selectedImages: LiveValue<Uri>,
    private val tmpFileProvider: TmpFileProvider,
    private val analytics: Analytics,
) {

    private val request = activity.countingActivityRequestFactory().createRequest()

    private var cropResultListener: ((CropResult) -> Unit)? = null
    private var uriListener: ((Uri) -> Unit)? = null
    private var selectPicked = false

    init {
        request.setResultListener { data ->
            data?.getParcelableExtra<CroppedImage>(CroppedImageIntents.EXTRA_CROPPED_IMAGE)?.let { onCropped(it) }
        }
        request.addCustomResultListener(RESULT_PICKED) { _, data ->
            data?.getParcelableExtra<CroppedImage>(CroppedImageIntents.EXTRA_CROPPED_IMAGE)?.let { onPicked(it.originalUri) }
        }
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
        request.launch(CropActivity.createIntent(activity, uri, tmpFileProvider.createTmpFile().uri))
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

    private companion object {
        /** The crop screen's code for an image taken back as it is. */
        const val RESULT_PICKED = 2
    }
}
