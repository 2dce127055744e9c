/*
 * Declares the storage operations for driver licenses: lookup by number, insert, delete, count,
 * renumbering and listing all entries.
 */
package app.license

interface DriverLicenseDao {
    fun findByNumber(number: String): DriverLicense?
    fun insert(license: DriverLicense)
    fun delete(license: DriverLicense)
    fun count(): Int
    fun updateNumber(oldNumber: String, newNumber: String)
    fun getAll(): List<DriverLicense>
}
