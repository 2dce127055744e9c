/*
 * On construction, shows the document-adding notification at once if the repository reports that
 * it is not synced.
 */
package notification.document

import notifications.push.NotificationsRepository

class DocumentAddingNotificationChecker(
    documentAddingNotification: DocumentAddingNotifier,
    documentRepository: NotificationsRepository
) {
    init {
        if (!documentRepository.isSynced()) {
            documentAddingNotification.showNotification()
        }
    }
}
