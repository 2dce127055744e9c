/*
 * Fetches an image by URL through the Fresco pipeline and hands a private copy of the decoded
 * bitmap to the caller. A subscriber receives the result, reports success or failure through the
 * caller's callbacks, and closes the data source after each outcome.
 */
package app.notification2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.util.concurrent.Executors

class BitmapLoader(private val context: Context) {

    private companion object {
        /**
         * The pool is shared by every loader instance and creates threads as needed.
         */
        private val callbackExecutor = Executors.newCachedThreadPool()
    }

    fun loadBitmap(
        url: String,
        successCallback: (bitmap: Bitmap) -> Unit,
        errorCallback: (error: Exception) -> Unit
    ) {
        // FULL_FETCH lets the request go as far as the network when no cached image is available.
        val requestParams = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setRequestPriority(Priority.HIGH)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(requestParams, context)
        // Callbacks run on a shared pooled executor whose idle threads expire, not the
        // caller's thread.
        dataSource.subscribe(
            BitmapLoadSubscriber(
                errorCallback,
                dataSource,
                successCallback,
                url
            ), callbackExecutor
        )
    }

    /**
     * Receives the pipeline result and always closes the data source once it has reported.
     */
    private class BitmapLoadSubscriber(
        private val errorCallback: (error: Exception) -> Unit,
        private val dataSource: DataSource<CloseableReference<CloseableImage?>?>,
        private val successCallback: (bitmap: Bitmap) -> Unit,
        private val url: String
    ) : BaseBitmapDataSubscriber() {

        public override fun onNewResultImpl(bitmap: Bitmap?) {
            if (bitmap == null) {
                errorCallback(Exception("bitmap == null!"))
                dataSource.close()
                return
            }
            try {
                val conf = bitmap.config
                // The bitmap given here is only valid during this callback, because closing the
                // data source releases it. A mutable copy is therefore handed out instead, using
                // ARGB_8888 when the source has no config.
                val croppedBitmap = bitmap.copy(conf ?: Bitmap.Config.ARGB_8888, true)
                successCallback(croppedBitmap)
            } catch (e: Exception) {
                errorCallback(e)
            } finally {
                // The source is closed whether the callback succeeds or throws.
                dataSource.close()
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>?>) {
            errorCallback(Exception("fail while loading image $url"))
            dataSource.close()
        }
    }
}
