package app.license

interface DriverLicenseDao {
    /**
     * Returns null when no stored license has that number.
     */
    fun findByNumber(number: String): DBDriverLicense?
    fun insert(license: DBDriverLicense)
    fun delete(license: DBDriverLicense)
    fun count(): Int
    fun updateNumber(oldNumber: String, newNumber: String)
    fun getAll(): List<DBDriverLicense>
}
