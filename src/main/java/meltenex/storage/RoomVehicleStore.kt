package meltenex.storage

import androidx.room.RoomDatabase
import app.lanmeno.FinesDao
import app.lanmeno.LanmenoFine
import fines.model.QuadeFenEntry

/**
 * The cached fines-list reports (table fines_list_lanmeno) as the report upload reads them: an
 * entry's flag is the row's synced mark, its timestamp the insertion time.
 */
class RoomVehicleStore(private val database: RoomDatabase, private val dao: FinesDao) : VehicleStore {

    /** A report the server rejected is not sent again: it is marked like an uploaded one. */
    override fun putVehicleProperty(carNumber: String, property: String) = dao.saveRequest(carNumber, property)

    override fun hasVehicles(hasFivesMetricVehicles: Boolean): Boolean = dao.flagSynced(hasFivesMetricVehicles)

    override fun putVehicleOwner(carNumber: String, value: String) = dao.saveRequest(carNumber, value)

    override fun getVehicles(): List<QuadeFenEntry> = dao.getAllFines().map(::toEntry)

    /** Rows not in the list are deleted; the listed ones are written back. */
    override fun setVehicles(vehicles: List<QuadeFenEntry>?) {
        val kept = vehicles.orEmpty()
        val keys = kept.map { it.carNumber to it.sor }.toSet()
        database.runInTransaction {
            val db = database.openHelper.writableDatabase
            dao.getAllFines().filter { (it.number to it.sor) !in keys }.forEach {
                db.execSQL("DELETE FROM fines_list_lanmeno WHERE number = ? AND sor = ?", arrayOf<Any>(it.number, it.sor))
            }
            dao.saveAll(kept.map { LanmenoFine(it.carNumber, it.sor, it.rawResponseLink, it.flag, it.timestamp) })
        }
    }

    override fun getActiveVehicles(isActive: Boolean): List<QuadeFenEntry> = dao.getFinesBySynced(isActive).map(::toEntry)

    private fun toEntry(fine: LanmenoFine) =
        QuadeFenEntry(fine.number, fine.sor, fine.jsonResponseLink, fine.insertionTime, fine.isSynced)
}
