/*
 * Fetches and caches review info for a later review flow. requestReviewInfo must finish before
 * getReviewInfo returns non-null; it is skipped when the provider reports Google services
 * disabled. The manager is created on first use.
 */
package review

import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewRepository(
    context: Context,
    private val googleServicesEnableProvider: () -> Boolean
) {
    private var reviewInfo: ReviewInfo? = null
    @get:JvmName("lazyReviewManager") private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(context) }

    fun isGoogleServicesEnabled(): Boolean = googleServicesEnableProvider()

    fun requestReviewInfo() {
        if (!isGoogleServicesEnabled()) {
            return
        }
        reviewManager.requestReviewFlow()
            .addOnCompleteListener { info ->
                if(info.isSuccessful) {
                    // Only a successful request replaces the cached info; a failure keeps the
                    // previous value.
                    reviewInfo = info.result
                }
            }
    }

    fun getReviewInfo(): ReviewInfo? = reviewInfo

    fun getReviewManager(): ReviewManager = reviewManager
}
