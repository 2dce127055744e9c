package app.storage

import model.FineRecord
import documents.VehicleDocument

interface FineStorage {

    /**
     * Both keys are nullable, and so is the result, unlike FinePhotoDao.findById.
     */
    fun find(carNumber: String?, sor: String?): VehicleDocument?

    fun delete(document: VehicleDocument)

    fun setTimestamp(document: VehicleDocument, timestamp: Long)

    fun replace(oldDocument: VehicleDocument, newDocument: VehicleDocument)

    fun count(): Int

    fun getAll(): List<FineRecord>
}
