/*
 * Shows the in-app review flow only once the repository has cached review info; otherwise it
 * returns silently. The router's context must be an Activity, and failures go to errorTracker.
 */
package review

import android.app.Activity
import app.activityresult.ActivityRouter

class ReviewController(
    private val activityRouter: ActivityRouter,
    private val repository: ReviewRepository,
    private val errorTracker: (Throwable) -> Unit
) {
    fun requestReview() {
        val info = repository.getReviewInfo() ?: return

        val manager = repository.getReviewManager()
        val activity = activityRouter.context as Activity
        manager.launchReviewFlow(activity, info)
            .addOnFailureListener { errorTracker(it) }
            .addOnCompleteListener {
                // do nothing
            }
    }
}
