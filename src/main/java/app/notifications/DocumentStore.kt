package app.notifications

import data.toNotificationDocument
import documents.Document
import push.DriverLicenseSearchInfo
import notifications.push.NotificationsRepository
import push.SearchInfo
import push.VehicleSearchInfo
import repository.DocumentSearchInfo
import search.DocumentSearcher
import ru.mibevia.fines.notifications.data.NotificationsDocument

internal class DocumentStore(
    private val findDocumentRepositoryProvider: () -> DocumentSearcher<Document, DocumentSearchInfo>,
    private val documentRepositoryProvider: () -> repository.DocumentStore<Document>,
) : NotificationsRepository {

    /**
     * Any stored document counts as synced; an empty store reports false.
     */
    override fun isSynced(): Boolean {
        return documentRepositoryProvider().count() > 0
    }

    override fun saveNotification(document: NotificationsDocument) {
        val documentInfo = document.toSearchInfo()

        documentRepositoryProvider().remove(documentInfo)
    }

    override fun findNotification(searchInfo: SearchInfo): NotificationsDocument? {
        // Maps push search info onto repository types; any other subtype throws
        // NoWhenBranchMatchedException.
        val internalSearchInfo: DocumentSearchInfo = if (searchInfo is VehicleSearchInfo) {
            repository.VehicleSearchInfo(searchInfo.carNumber, searchInfo.sorNumber)
        } else if (searchInfo is DriverLicenseSearchInfo) {
            repository.DriverLicenseSearchInfo(searchInfo.number)
        } else {
            throw NoWhenBranchMatchedException()
        }

        val foundDocument = findDocumentRepositoryProvider().search(internalSearchInfo)

        // Null when nothing matches; the push system id from the request is carried onto the
        // result.
        return foundDocument?.toNotificationDocument(searchInfo.pushSystemId)
    }
}
