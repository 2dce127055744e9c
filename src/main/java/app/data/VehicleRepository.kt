/*
 * Implements FineStorage as vehicle storage over VehicleInfoDao, converting between documents and
 * rows with the vehicle mapper functions.
 */
package app.data

import documents.VehicleDocument
import documents.VehicleInfoDocument
import app.storage.FineStorage
import app.db.VehicleInfoDao

/**
 * [FineStorage] api implementation.
 */
class VehicleRepository(private val dao: VehicleInfoDao) : FineStorage {

    /**
     * Lookup needs both the car number and the sor number, and returns null when no row matches
     * the pair.
     */
    override fun find(carNumber: String, sorNumber: String): VehicleDocument? {
        return dao.findByNumbers(carNumber, sorNumber)?.toVehicleDomain()
    }

    override fun remove(vehicleInfo: VehicleDocument) {
        // The entity is built with the default insertion time 0.
        dao.delete(vehicleInfo.toVehicleEntity())
    }

    override fun add(vehicleInfo: VehicleDocument, timestamp: Long) {
        // Writes through dao.update, with the given timestamp stored as the insertion time.
        dao.update(vehicleInfo.toVehicleEntity(insertionTime = timestamp))
    }

    override fun replace(oldVehicle: VehicleDocument, newVehicle: VehicleDocument) {
        // Old and new numbers go to the DAO as separate values, and validity is passed as 1 or 0
        // instead of a Boolean.
        dao.insert(
            oldCarNumber = oldVehicle.number,
            oldSorNumber = oldVehicle.sorNumber,
            newCarNumber = newVehicle.number,
            newSorNumber = newVehicle.sorNumber,
            isValid = if (newVehicle.isValid) 1 else 0,
        )
    }

    override fun count(): Int {
        return dao.count()
    }

    override fun getAll(): List<VehicleInfoDocument> {
        return dao.getAll().map { it.toVehicleDomain() }
    }

}
