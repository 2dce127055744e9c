/*
 * Adapts the app's document storage to the notifications repository contract by translating
 * between notification-side and search-side document types. Both repositories are fetched from
 * their providers on every call instead of being held as fields.
 */
package app.notifications

import app.data.toNotificationDocument
import documents.Document
import notifications.push.NotificationDriverLicenseSearchInfo as DriverLicenseSearchInfo
import notifications.push.NotificationsRepository
import notifications.push.SearchInfo
import notifications.push.NotificationVehicleSearchInfo as VehicleSearchInfo
import search.SearchInfo as DocumentSearchInfo
import search.DocumentSearcher
import ru.mibevia.fines.notifications.data.NotificationsDocument

class DocumentStore(
    private val findDocumentRepositoryProvider: () -> DocumentSearcher<Document, DocumentSearchInfo>,
    private val documentRepositoryProvider: () -> search.DocumentStore<Document>,
) : NotificationsRepository {

    override fun isSynced(): Boolean {
        // The store counts as synced once it holds at least one document, so an empty store
        // reports false.
        return documentRepositoryProvider().count() > 0
    }

    override fun saveNotification(document: NotificationsDocument) {
        val documentInfo = document.toSearchInfo()

        // The converted document is written through update on a store freshly obtained from the
        // provider.
        documentRepositoryProvider().update(documentInfo)
    }

    override fun findNotification(searchInfo: SearchInfo): NotificationsDocument? {
        // Maps each notification search type onto the matching search type; any other SearchInfo
        // subtype throws NoWhenBranchMatchedException.
        val internalSearchInfo: DocumentSearchInfo = if (searchInfo is VehicleSearchInfo) {
            search.VehicleSearchInfo(searchInfo.carNumber, searchInfo.sorNumber)
        } else if (searchInfo is DriverLicenseSearchInfo) {
            search.DriverLicenseSearchInfo(searchInfo.number)
        } else {
            throw NoWhenBranchMatchedException()
        }

        val foundDocument = findDocumentRepositoryProvider().search(internalSearchInfo)

        // A null search result gives null; otherwise the found document is converted back and
        // tagged with the push system id.
        return foundDocument?.toNotificationDocument(searchInfo.pushSystemId)
    }
}
