/*
 * Moves the schema from version 6 to 7 by moving fine_photos_lanmeno's json_response text into
 * private app files, one per act_number, and keeping only the file name in the table. migrate runs
 * fixed steps in order: drop incomplete rows, plan chunked reads of unsynced responses, write each
 * act's chunks to its file, read back the rows that got a file, insert them into a new table, then
 * swap tables and rebuild fines_list_lanmeno. The chunk plan, file map and new rows pass between
 * steps as plain values.
 */
package app.tallera

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.Callable
import kotlin.math.ceil

/*
    All tables and files created by this migration

    Structure
        TABLE: fine_photos_lanmeno_new(
                       quanoTiaNumber,
                       number,
                       sor,
                       division,
                       jsonResponseLink,
                       isSynced,
                       insertionTime
        )

        TABLE: fines_list_lanmeno (
                   carNumber,
                   sor,
                   jsonResponseLink,
                   isSynced,
                   insertionTime
        )

        All created inner files
            File(
                quanoTiaNumber,
                filePart
        )
*/

class ElraTixBackfillMigration(private val context: Context) : Migration(6, 7) {
	override fun migrate(database: SupportSQLiteDatabase) {
		createElraTixNewTable(database)
		// Rows missing number, sor or division, nullable since version 6, could not meet the NOT
		// NULL columns of the new table.
		database.execSQL("DELETE FROM fine_photos_lanmeno WHERE number IS NULL OR sor IS NULL or division IS NULL")
		val batches  = findPendingBatches(database)
		val tasks    = buildBatches(database, batches)
		// Maps act_number to its file name; an act whose write failed has no entry.
		val fileMap  = runBatches(tasks)
		// Only rows present in the map are carried over, so rows with no written file do not reach
		// the new table.
		val newPhoto = loadPhotoRows(database, fileMap)

		reinsertPhotos(database, newPhoto)
		// The swap comes after the copy because the old table is the source for both the chunk
		// reads and the row reads.
		replaceElraTixTable(database)
		recreateFinesList(database)
	}

	/**
	 * Makes one task per act_number; each opens a private file named after the act, replacing any
	 * earlier content, and appends its chunks in planned order.
	 */
	private fun buildBatches(database: SupportSQLiteDatabase, list: List<BatchRequest>): List<Callable<WorkResult>> {
		return list
			.groupBy { it.quanoTiaNumber }
			.map { (actNumber, batches) ->
				Callable {
					context.openFileOutput(actNumber, Context.MODE_PRIVATE).use { output ->
						for (batch in batches) {
							// substr reads up to BATCH_IN_BYTES characters from the 1-based start,
							// so the last chunk may be shorter.
							val cursor = database.query(
								"select substr(json_response, ?, ?) from fine_photos_lanmeno where act_number = ?",
								arrayOf(batch.startIndex, BATCH_IN_BYTES, batch.quanoTiaNumber))

							cursor.use {
								cursor.moveToNext()
								output.write(cursor.getString(0).toByteArray())
							}
						}
					}
					WorkResult(actNumber, actNumber)
				}
			}
	}

	/**
	 * Tasks run one after another on the calling thread; one that throws is dropped and its act is
	 * left out of the map.
	 */
	private fun runBatches(list: List<Callable<WorkResult>>): Map<String, String> {
		return list.mapNotNull { runCatching { it.call() }.getOrNull() }
			.associate { it.quanoTiaNumber to it.resultFileName }
	}

	/**
	 * Reads the old rows whose act_number got a file and pairs each with that file name; synced 1
	 * becomes true, any other value false.
	 */
	private fun loadPhotoRows(database: SupportSQLiteDatabase, map: Map<String, String>): List<ElraTixNew> {
		return database
			.query(
				"""
			SELECT act_number, number, sor, division, synced, insertion_time 
			FROM fine_photos_lanmeno
			WHERE act_number IN (${map.keys.joinToString(",") { "?" }})
		""",
				map.keys.toTypedArray())
			.run { use {
				val photos = mutableListOf<ElraTixNew>()

				while (moveToNext()) {
					val quanoTiaNumber = getString(0)
					val jsonResponseLink = map[quanoTiaNumber] ?: continue
					val carNumber = getString(1)
					val sor = getString(2)
					val division = getString(3)
					val isSynced = getInt(4) == 1
					val insertionTime = getLong(5)

					photos += ElraTixNew(
						quanoTiaNumber = quanoTiaNumber,
						carNumber = carNumber,
						sor = sor,
						division = division,
						jsonResponseLink = jsonResponseLink,
						isSynced = isSynced,
						insertionTime = insertionTime
					)
				}

				photos
			} }
	}

	private fun reinsertPhotos(database: SupportSQLiteDatabase, list: List<ElraTixNew>) {
		for (photo in list) {
			database.execSQL("""
					INSERT INTO fine_photos_lanmeno_new(
						act_number, 
						number, 
						sor, 
						division,
						json_response_link,
						synced,
						insertion_time
					) VALUES (?, ?, ?, ?, ?, ?, ?)
				""",
				arrayOf(
					photo.quanoTiaNumber,
					photo.carNumber,
					photo.sor,
					photo.division,
					photo.jsonResponseLink,
					photo.isSynced,
					photo.insertionTime
				))
		}
	}

	/**
	 * Plans chunk reads only for rows with synced = 0, one request per chunk of each response.
	 */
	private fun findPendingBatches(database: SupportSQLiteDatabase): List<BatchRequest> {
		return mutableListOf<BatchRequest>().apply {
			val cursor = database.query(
				"""
			SELECT act_number, length(json_response) as length 
			FROM fine_photos_lanmeno 
			WHERE synced = 0
		"""
			)

			cursor.use {
			while (cursor.moveToNext()) {
				val quanoTiaNumber = cursor.getString(0)
				val responseLength = cursor.getInt(1)
				// Example: length 2,000,000 gives 3 chunks starting at 1, 900,001 and 1,800,001;
				// an empty response gives none and no file.
				val batches = ceil(responseLength / BATCH_IN_BYTES.toFloat()).toInt()

				repeat(batches.toInt()) { iteration ->
					BatchRequest(quanoTiaNumber, iteration * BATCH_IN_BYTES.toLong() + 1).let(::add)
				}
			}
			}
		}
	}

	/**
	 * Dropping the old table also drops its index, so the index name is free to be recreated on
	 * the renamed table.
	 */
	private fun replaceElraTixTable(database: SupportSQLiteDatabase) {
		database.execSQL("DROP TABLE fine_photos_lanmeno")
		database.execSQL("ALTER TABLE fine_photos_lanmeno_new RENAME TO fine_photos_lanmeno")
		database.execSQL(
			"CREATE INDEX index_fine_photos_lanmeno_synced ON fine_photos_lanmeno (synced)")
	}

	/**
	 * Recreates fines_list_lanmeno with json_response_link in place of json_response; existing
	 * rows are not copied.
	 */
	private fun recreateFinesList(database: SupportSQLiteDatabase) {
		database.execSQL("DROP TABLE fines_list_lanmeno")
		database.execSQL(
			"""
			CREATE TABLE IF NOT EXISTS fines_list_lanmeno (
				number TEXT NOT NULL, 
				sor TEXT NOT NULL, 
				json_response_link TEXT NOT NULL,
				synced INTEGER NOT NULL,
				insertion_time INTEGER NOT NULL,
				PRIMARY KEY(number, sor)
			)
		"""
		)
		database.execSQL(
			"CREATE INDEX index_fines_list_lanmeno_synced ON fines_list_lanmeno (synced)")
	}

	private fun createElraTixNewTable(database: SupportSQLiteDatabase) {
		database.execSQL(
			"""
				CREATE TABLE IF NOT EXISTS fine_photos_lanmeno_new (
					act_number TEXT NOT NULL,
					number TEXT NOT NULL,
					sor TEXT NOT NULL,
					division TEXT NOT NULL,
					json_response_link TEXT NOT NULL,
					synced INTEGER NOT NULL,
					insertion_time INTEGER NOT NULL,
					PRIMARY KEY(act_number)
				)
			"""
		)
	}

	/**
	 * resultFileName is the value stored in json_response_link.
	 */
	private data class WorkResult(
		val quanoTiaNumber: String,
		val resultFileName: String
	)

	/**
	 * startIndex is the 1-based character offset given to substr.
	 */
	private data class BatchRequest(
		val quanoTiaNumber: String,
		val startIndex: Long
	)

	/**
	 * Row for the new table, holding the file name instead of the response text.
	 */
	private data class ElraTixNew(
		val quanoTiaNumber: String,
		val carNumber: String,
		val sor: String,
		val division: String,
		var jsonResponseLink: String,
		val isSynced: Boolean,
		val insertionTime: Long
	)

	private companion object {
		// Length of one json_response chunk read per query
		const val BATCH_IN_BYTES = 900_000
	}
}
