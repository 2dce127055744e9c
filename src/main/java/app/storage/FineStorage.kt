package app.storage

import documents.VehicleInfoDocument
import documents.VehicleDocument

interface FineStorage {

    /**
     * The result is null when no vehicle has both numbers.
     */
    fun find(carNumber: String, sor: String): VehicleDocument?

    fun remove(document: VehicleDocument)

    fun add(document: VehicleDocument, timestamp: Long)

    fun replace(oldDocument: VehicleDocument, newDocument: VehicleDocument)

    fun count(): Int

    fun getAll(): List<VehicleInfoDocument>
}
