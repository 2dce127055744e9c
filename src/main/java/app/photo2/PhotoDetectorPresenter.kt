/*
 * Connects a menu widget and an image picker to a decode-and-save step that hands a JPEG file URI
 * to a PhotoListener. The constructor registers the picker callbacks and a widget init action.
 * Once the widget is initialised, its gallery item starts the picker, and its help item logs
 * analytics and opens help. A picked image is decoded, written to a fixed cache file and reported
 * as ready. A decode or file failure is reported to the ErrorReporter and ends in
 * onPhotoCancelled.
 */
package app.photo2

import android.graphics.Bitmap
import android.net.Uri
import app.imagepicker.ImagePickPresenter
import app.util.ImageDecoder
import app.io.StreamUtils
import foreground.ErrorReporter
import app.detector.DetectorRouter
import fines.sordetector.analytics.GalleryAnalytics as DetectorAnalytics
import permissions3.Outcome
import toast.Toaster
import ui.resources.ImageMessage
import widget.WidgetActionHost
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class PhotoDetectorPresenter<WIDGET : MenuClickHandler> (
        menuWidget: WidgetActionHost<WIDGET>,
        multiselectImageController: ImagePickPresenter,
        detectorRouter: DetectorRouter,
        private val exceptionListener: ErrorReporter,
        private val imageListener: PhotoListener,
        private val analytics: DetectorAnalytics,
        toaster: Toaster
) {
    init {
        multiselectImageController.setErrorCallback { errorData -> onImageSelectError(toaster, this@PhotoDetectorPresenter, errorData) }
        multiselectImageController.setResultCallback { imageData -> onImagesSelected(this@PhotoDetectorPresenter, imageData) }

        menuWidget.setInitAction { widget -> bindWidget(multiselectImageController, this@PhotoDetectorPresenter, detectorRouter, widget) }
    }

    private fun onImageSelectError(toaster: Toaster, presenter: PhotoDetectorPresenter<*>, errorData: Outcome) {
        // Any failure other than a user cancel shows a toast. An EXCEPTION failure is also sent to
        // the error reporter, with a substitute exception when no cause is attached.
        if (errorData.reason !== Outcome.Reason.USER_CANCELED) {
            toaster.show(ImageMessage.selectError)
        }
        if (errorData.reason === Outcome.Reason.EXCEPTION) {
            presenter.exceptionListener.report(errorData.cause ?: IllegalStateException("ImageSelectError hasn't exception"))
        }
    }

    private fun onImagesSelected(presenter: PhotoDetectorPresenter<*>, imageData: List<Any?>) {
        // Only the first selected URI is used. The selection is tracked in analytics even when the
        // list is empty.
        if (!imageData.isEmpty()) {
            val uri = imageData.first() as Uri?
            presenter.cropAndSavePhoto(uri!!)
        }
        presenter.analytics.trackImageSelected()
    }

    private fun bindWidget(multiselectImageController: ImagePickPresenter, presenter: PhotoDetectorPresenter<*>, detectorRouter: DetectorRouter, widget: MenuClickHandler) {
        widget.setGalleryClickListener { multiselectImageController.pick() }
        widget.setHelpClickListener {
            presenter.analytics.trackHelpClicked()
            detectorRouter.openHelp()
        }
    }

    private fun cropAndSavePhoto(uri: Uri) {
        val cacheDirectory = ImageDecoder.getCacheDirectory()
        // The same cache file name is reused for every pick, so each result overwrites the
        // previous one.
        val fileFromCache = File(cacheDirectory.absolutePath + "/sor_detector_temp_photo.jpg")

        val bitmap = ImageDecoder.decodeBitmap(uri, 656f, 784f, true)
        if (bitmap == null) {
            exceptionListener.report(IllegalStateException("Bitmap is null ;("))
            imageListener.onPhotoCancelled()
            return
        }

        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(fileFromCache)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
        } catch (e: FileNotFoundException) {
            exceptionListener.report(e)
            bitmap.recycle()
            imageListener.onPhotoCancelled()
            return
        } finally {
            // The stream is closed on every path, including the early return from the catch block.
            StreamUtils.closeQuietly(stream)
        }

        bitmap.recycle()

        this.imageListener.onPhotoReady(Uri.fromFile(fileFromCache))
    }
}
