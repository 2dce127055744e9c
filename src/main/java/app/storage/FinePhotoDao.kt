package app.storage

import documents.DriverLicenseDocument
import documents.DriverLicenseInfoDocument

/**
 * Lookups and edits take DriverLicenseDocument, while getAll returns the stored licences with their times.
 */
interface FinePhotoDao {

    fun find(number: String): DriverLicenseDocument?

    fun replace(oldDocument: DriverLicenseDocument, newDocument: DriverLicenseDocument)

    fun add(document: DriverLicenseDocument, timestamp: Long)

    fun remove(document: DriverLicenseDocument)

    fun count(): Int

    fun getAll(): List<DriverLicenseInfoDocument>
}
