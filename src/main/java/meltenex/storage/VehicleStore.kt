/*
 * Storage contract for QuadeFenEntry lists plus per-car-number property and owner strings; both
 * list getters may return null.
 */
package meltenex.storage

import fines.model.QuadeFenEntry

interface VehicleStore {

    fun putVehicleProperty(carNumber: String, property: String)

    fun hasVehicles(hasFivesMetricVehicles: Boolean): Boolean

    fun putVehicleOwner(carNumber: String, value: String)

    fun getVehicles(): List<QuadeFenEntry>?

    fun setVehicles(vehicles: List<QuadeFenEntry>?)

    fun getActiveVehicles(isActive: Boolean): List<QuadeFenEntry>?
}
