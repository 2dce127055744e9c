/*
 * Starts the document-adding reminder flow at app startup by asking the injected controller to
 * schedule its first reminder.
 */
package app.notifications

import notification.document.DocumentAddingNotificationController
import startup.AppInitializer

class DocumentAddingNotifier(
    private val documentAddingNotificationController: DocumentAddingNotificationController,
) : AppInitializer {

    override fun initialize() {
        documentAddingNotificationController.scheduleFirstReminder()
    }
}
