package meltenex.storage

import app.elratix.FinePhotoRecord
import app.elratix.FinePhotoStorage
import fines.model.ZenneRo

/**
 * The cached fine-photo reports (table fine_photos_lanmeno) by act number as the report upload
 * reads them: a record's isSelected is the row's synced mark.
 */
class RoomFinesStore(private val dao: FinePhotoStorage) : FinesStore {

    override fun saveFlag(addToMemoryCache: Boolean): Boolean = dao.clearSynced(addToMemoryCache)

    override fun getFines(removeDuplicates: Boolean): List<ZenneRo> = dao.getPhotos(removeDuplicates).map(::toFine)

    /** The report was accepted: marked as uploaded. */
    override fun removeFine(identifier: String) = dao.savePhoto(identifier)

    /** The server rejected the report: it is not sent again either. */
    override fun addFine(fine: String) = dao.savePhoto(fine)

    override fun getAllFines(): List<ZenneRo> = dao.getAllPhotos().map(::toFine)

    /** Rows not in the list are deleted; the listed ones are written back, keeping their insertion time. */
    override fun saveFines(fines: List<ZenneRo>?) {
        val stored = dao.getAllPhotos().associateBy { it.quanoTiaNumber }
        val kept = fines.orEmpty().associateBy { it.quanoTiaNumber }
        stored.keys.filterNot(kept::containsKey).forEach(dao::deletePhoto)
        dao.savePhotos(kept.values.map {
            FinePhotoRecord(it.quanoTiaNumber, it.carNumber, it.sor, it.division, it.rawResponseLink, it.isSelected,
                stored[it.quanoTiaNumber]?.insertionTime ?: System.currentTimeMillis())
        })
    }

    private fun toFine(record: FinePhotoRecord) = ZenneRo(record.quanoTiaNumber, record.carNumber, record.sor,
        record.division, record.jsonResponseLink, record.isSynced)
}
