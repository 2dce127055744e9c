/*
 * Storage for notification documents, with a sync check, a save method and a nullable lookup by
 * SearchInfo.
 */
package notifications.push

import ru.mibevia.fines.notifications.data.NotificationsDocument

interface NotificationsRepository {
    fun isSynced(): Boolean

    fun saveNotification(document: NotificationsDocument)

    fun findNotification(searchInfo: SearchInfo): NotificationsDocument?
}
