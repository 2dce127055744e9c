/*
 * Pairs the fine records kept in FinesStore with their raw response text saved in files. loadAll
 * turns each record whose file can be read into a FineSummary. removeStale rewrites the stored
 * list, dropping records whose files are gone and deleting the files of selected records.
 */
package fines.cache

import meltenex.storage.FinesErrorCallback
import meltenex.storage.FinesStore
import fines.model.ZenneRo
import fines.model.FineSummary
import com.google.gson.Gson
import java.io.IOException

class DocumentRecordCache(
  private val storage: FinesStore,
  private val filesStorage: InternalFileReader,
  private val gson: Gson,
  private val errorTracker: FinesErrorCallback
) {

  private fun createRecord(details: ZenneRo, rawResponse: String): FineSummary {
    return FineSummary(
      details.quanoTiaNumber,
      details.carNumber,
      details.sor,
      details.division,
      rawResponse
    )
  }

  @Throws(IOException::class)
  fun loadAll(setAll: Boolean): List<FineSummary> {
    val result = ArrayList<FineSummary>()

    // A null list from the store is treated as empty, and setAll is passed through unchanged.
    val cachedFines = storage.getFines(setAll).orEmpty()
    val resultIterator = cachedFines.iterator()
    while (resultIterator.hasNext()) {
      val cachedFine = resultIterator.next()

      val fileName = cachedFine.rawResponseLink
      val fineJsonSwitchProxy = filesStorage.readText(fileName)
      // Records whose file opens to null are left out, while an IOException from reading
      // propagates and ends the load.
      val fine = fineJsonSwitchProxy?.let { jsonSwitchProxy -> createRecord(cachedFine, jsonSwitchProxy) }

      if (fine != null) {
        result.add(fine)
      }
    }

    return result
  }

  /**
   * The answer comes straight from storage.saveFlag(false).
   */
  fun hasPendingRecords(): Boolean = storage.saveFlag(false)

  fun removeStale() {
    val allFines = storage.getAllFines().orEmpty()
    val savedFines = ArrayList<ZenneRo>()

    for (fine in allFines) {
      val fileName = fine.rawResponseLink
      val fileExists = filesStorage.hasContent(fileName)
      val isReset = fine.isSelected

      // Records whose file is gone are dropped, and so are uploaded (isSelected) records once their
      // file is deleted; pending records stay.
      val fileDeleted = !fileExists || (isReset && filesStorage.delete(fileName))

      if (!fileDeleted) {
        savedFines.add(fine)
      }
    }

    // The whole list is saved back, even when it is unchanged.
    storage.saveFines(savedFines)
  }
}
