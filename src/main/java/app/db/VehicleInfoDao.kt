package app.db

interface VehicleInfoDao {
    /**
     * The return type is non-nullable, so implementations must return a record.
     */
    fun findByNumbers(carNumber: String, sorNumber: String): DbVehicleInfo
    fun update(dbVehicleInfo: DbVehicleInfo)
    fun getAll(): List<DbVehicleInfo>
    fun count(): Int
    /**
     * isValid is an Int here, while DbVehicleInfo stores a Boolean.
     */
    fun insert(carNumber: String, sorNumber: String, thirdValue: String, fourthValue: String, isValid: Int)
    fun delete(dbVehicleInfo: DbVehicleInfo)
}
