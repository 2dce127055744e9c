/*
 * Schedules a single delayed run of FeedbackPushWorker as unique work, and cancels any work
 * carrying its tag.
 */
package app.notification

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.mibevia.fines.notifications.channel.feedback.FeedbackPushWorker

class FeedbackPushScheduler(
  private val workManager: WorkManager
) {

  /**
   * One day in seconds: 86,400.
   */
  private val period = TimeUnit.DAYS.toSeconds(1)

  fun cancel() {
    workManager.cancelAllWorkByTag(WORK_TAG)
  }

  fun schedule() {
    val workRequest = OneTimeWorkRequest.Builder(FeedbackPushWorker::class.java)
      .addTag(WORK_TAG)
      .setInitialDelay(period, TimeUnit.SECONDS)
      .build()

    // With KEEP, while work named "feedback_push" is still pending or running, another schedule()
    // call is ignored, so the one-day delay is not restarted.
    workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, workRequest)
  }

  companion object {

    private const val WORK_TAG = "feedback_push_tag"
    private const val WORK_NAME = "feedback_push"
  }
}
