/*
 * Shows the feedback notification once, at construction, if the notifications repository reports
 * that it is not synced.
 */
package app.notification

import notifications.push.NotificationsRepository

class FeedbackPushLauncher(
  feedbackNotification: FeedbackNotification,
  documentRepository: NotificationsRepository
) {

  init {
    if (!documentRepository.isSynced()) {
      feedbackNotification.showNotification()
    }
  }
}
