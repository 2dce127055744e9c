/*
 * Checks the app's Room databases: DAO round trips on an in-memory main database, migrations of a
 * hand-written main.db from versions 6 and 7, and the Zenbebex event DAO's deletion counts. The
 * migration tests write the old schema with plain SQLiteDatabase and stamp its version, then let
 * DatabaseProvider open the same file, so Room migrates from that version. The in-memory databases
 * allow main-thread queries because every DAO call runs on the test thread. A plain Application
 * keeps App's startup out of these tests.
 */
package ru.mibevia.fines.db

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import android.database.sqlite.SQLiteDatabase
import app.cards.CardDB
import app.tallera.DatabaseProvider
import app.db.DbVehicleInfo
import app.license.DriverLicense
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import com.norlavia.android.metrics.analytics.zenbebex.database.ZenbebexDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appDatabaseDaosRoundTripRows() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val vehicles = db.profileDao
        vehicles.update(DbVehicleInfo("A001AA77", "7700123456", true, 5L))
        // A second update with the same car and sor numbers is expected to leave the first row:
        // the lookup still finds valid true and time 5, not false and 9.
        vehicles.update(DbVehicleInfo("A001AA77", "7700123456", false, 9L))
        assertEquals(DbVehicleInfo("A001AA77", "7700123456", true, 5L), vehicles.findByNumbers("A001AA77", "7700123456"))
        // The row keyed by the first pair is expected to be replaced by the second pair, keeping
        // insertion time 5 and taking its valid flag from the final 0, so getAll holds only that
        // one row.
        vehicles.insert("A001AA77", "7700123456", "B002BB99", "9900654321", 0)
        assertEquals(listOf(DbVehicleInfo("B002BB99", "9900654321", false, 5L)), vehicles.getAll())

        val licenses = db.vehicleDao
        licenses.insert(DriverLicense("7701123456", 3L))
        // updateNumber re-keys the license: the old number then finds nothing, and insertion time
        // 3 moves with it.
        licenses.updateNumber("7701123456", "7702654321")
        assertNull(licenses.findByNumber("7701123456"))
        assertEquals(DriverLicense("7702654321", 3L), licenses.findByNumber("7702654321"))

        val cards = db.fineDao
        cards.saveAll(listOf(CardDB("1", "**** 1111", "visa", false), CardDB("2", "**** 2222", "mir", true)))
        // Removing id "1" leaves only card "2", with its type and flag as saved.
        cards.remove("1")
        assertEquals(listOf(CardDB("2", "**** 2222", "mir", true)), cards.getAll())
        db.close()
    }

    /** An earlier app's main.db at this version: the profile tables every version has, then the given statements. */
    private fun oldDatabase(version: Int, vararg statements: String) {
        // mkdirs is needed because the databases folder may not exist yet in a fresh test app.
        val file = context.getDatabasePath("main.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `driver_license` (`number` TEXT NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`))")
            old.execSQL("CREATE TABLE `vehicle_info` (`car_number` TEXT NOT NULL, `sor_number` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`car_number`, `sor_number`))")
            old.execSQL("CREATE TABLE `cards` (`id` TEXT NOT NULL, `mask` TEXT NOT NULL, PRIMARY KEY(`id`))")
            statements.forEach(old::execSQL)
            // Sets SQLite's user_version, which Room reads to pick the migrations to run.
            old.version = version
        }
    }

    @Test
    fun version7DatabaseMigratesToCurrentKeepingCards() {
        // At version 7 the fines tables already hold json_response_link, and cards has only id and
        // mask.
        oldDatabase(7,
            "CREATE TABLE `fines_list_lanmeno` (`number` TEXT NOT NULL, `sor` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`, `sor`))",
            "CREATE TABLE `fine_photos_lanmeno` (`act_number` TEXT NOT NULL, `number` TEXT NOT NULL, `sor` TEXT NOT NULL, `division` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`act_number`))",
            "CREATE INDEX `index_fines_list_lanmeno_synced` ON `fines_list_lanmeno` (`synced`)",
            "CREATE INDEX `index_fine_photos_lanmeno_synced` ON `fine_photos_lanmeno` (`synced`)",
            "INSERT INTO cards(id, mask) VALUES ('1', '**** 1111')")
        val db = DatabaseProvider(context).create().mainDatabase
        // The card keeps its id and mask, and the expected row has an empty third field and false,
        // the values the migration gives the columns cards lacked.
        assertEquals(listOf(CardDB("1", "**** 1111", "", false)), db.fineDao.getAll())
        db.close()
    }

    @Test
    fun version6DatabaseMovesUnsyncedPhotoResponsesIntoFiles() {
        // At version 6 the photos table holds the JSON inline in json_response, in an unsynced row
        // (synced 0).
        oldDatabase(6,
            "CREATE TABLE `fines_list_lanmeno` (`number` TEXT NOT NULL, `sor` TEXT NOT NULL, `json_response` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`, `sor`))",
            "CREATE TABLE `fine_photos_lanmeno` (`act_number` TEXT NOT NULL, `number` TEXT, `sor` TEXT, `division` TEXT, `json_response` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`act_number`))",
            "INSERT INTO fine_photos_lanmeno VALUES ('18810177', 'A001AA77', '7700123456', 'D', '{\"photos\":[]}', 0, 5)")
        val db = DatabaseProvider(context).create().mainDatabase
        // After migration the link column holds the act number, the name of the file the JSON was
        // moved into.
        db.openHelper.readableDatabase.query("SELECT json_response_link FROM fine_photos_lanmeno").use {
            assertTrue(it.moveToNext())
            assertEquals("18810177", it.getString(0))
        }
        // The file named after the act number holds the JSON text the old row had.
        assertEquals("{\"photos\":[]}", context.openFileInput("18810177").bufferedReader().readText())
        db.close()
    }

    @Test
    fun zenbebexDaoKeepsNewestEventsInOrder() {
        val db = Room.inMemoryDatabaseBuilder(context, ZenbebexDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.getEventDao()
        // Three events with times 1 to 3; only event 3 has a null offset, so the survivor's fields
        // show which row was kept.
        dao.insertEvents((1L..3L).map { ZenbebexEventEntity(it, 3, if (it == 3L) null else 60L, "c$it", "a", null, null, "s", null, "2.22") })
        // Deleting the 2 oldest reports 2 rows and leaves only the event at time 3.
        assertEquals(2, dao.deleteOldestEvents(2))
        val left = dao.loadEvents(10).single()
        assertEquals(3L, left.timeOfEvent)
        assertNull(left.timeOffset)
        assertEquals("c3", left.category)
        // Deleting before time 3 removes nothing, so the bound is strict: the event at exactly 3
        // stays.
        assertEquals(0, dao.deleteEventsBefore(3L))
        assertEquals(1, dao.deleteEventsByIds(arrayOf(left.eventId)))
        db.close()
    }
}
