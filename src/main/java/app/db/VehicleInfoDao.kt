package app.db

interface VehicleInfoDao {
    /**
     * Returns null when no stored vehicle has both numbers.
     */
    fun findByNumbers(carNumber: String, sorNumber: String): DbVehicleInfo?
    fun update(dbVehicleInfo: DbVehicleInfo)
    fun getAll(): List<DbVehicleInfo>
    fun count(): Int
    /**
     * isValid is an Int here, while DbVehicleInfo stores a Boolean.
     */
    fun insert(oldCarNumber: String, oldSorNumber: String, newCarNumber: String, newSorNumber: String, isValid: Int)
    fun delete(dbVehicleInfo: DbVehicleInfo)
}
