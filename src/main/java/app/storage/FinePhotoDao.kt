package app.storage

import documents.DriverLicenseDocument
import model.FinePhoto

/**
 * Lookups and edits take DriverLicenseDocument, while getAll returns FinePhoto records.
 */
interface FinePhotoDao {

    fun findById(id: String): DriverLicenseDocument

    fun replace(oldDocument: DriverLicenseDocument, newDocument: DriverLicenseDocument)

    fun setTimestamp(document: DriverLicenseDocument, timestamp: Long)

    fun delete(document: DriverLicenseDocument)

    fun count(): Int

    fun getAll(): List<FinePhoto>
}
