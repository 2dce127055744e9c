/*
 * Implements FinePhotoDao as driver license storage over DriverLicenseDao. Writes map a
 * DriverLicenseDocument to the DriverLicense entity, and reads map entities to
 * DriverLicenseInfoDocument. Only the number and insertion time cross between the two.
 */
package app.data

import documents.DriverLicenseDocument
import documents.DriverLicenseInfoDocument
import app.license.DriverLicense
import app.license.DriverLicenseDao
import app.storage.FinePhotoDao

/**
 * [FinePhotoDao] implementation.
 */
class DriverLicenseRepository(
    private val dao: DriverLicenseDao,
) : FinePhotoDao {

    override fun find(driverLicenseNumber: String): DriverLicenseDocument? {
        // Returns null when no row has this number; a found row comes back as a
        // DriverLicenseInfoDocument.
        return dao.findByNumber(driverLicenseNumber)?.toDriverLicenseModel()
    }

    override fun replace(oldDriverLicense: DriverLicenseDocument, newDriverLicense: DriverLicenseDocument) {
        // Only the two numbers reach the DAO; no other field of newDriverLicense is used.
        dao.updateNumber(oldDriverLicense.number, newDriverLicense.number)
    }

    override fun add(driverLicense: DriverLicenseDocument, insertionTime: Long) {
        dao.insert(driverLicense.toDriverLicenseEntity(insertionTime = insertionTime))
    }

    override fun remove(driverLicense: DriverLicenseDocument) {
        // remove has no time to give, so the entity carries the default insertion time 0 and only
        // the number comes from the document.
        dao.delete(driverLicense.toDriverLicenseEntity())
    }

    override fun count(): Int {
        return dao.count()
    }

    override fun getAll(): List<DriverLicenseInfoDocument> {
        return dao.getAll().map { it.toDriverLicenseModel() }
    }

    /**
     * insertionTime defaults to 0 for callers without a time, such as remove.
     */
    private fun DriverLicenseDocument.toDriverLicenseEntity(insertionTime: Long = 0L): DriverLicense {
        return DriverLicense(
            number = number,
            insertionTime = insertionTime,
        )
    }

    private fun DriverLicense.toDriverLicenseModel(): DriverLicenseInfoDocument {
        return DriverLicenseInfoDocument(
            number = number,
            insertionTime = insertionTime,
        )
    }
}
