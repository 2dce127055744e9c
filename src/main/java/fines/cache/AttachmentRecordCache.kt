/*
 * Pairs the vehicle entries kept in VehicleStore with the raw response text saved in files.
 * loadAll builds a FineLink for each active entry whose file can be read. removeStale prunes the
 * stored list against the files on disk, deleting the files of flagged entries as it goes.
 */
package fines.cache

import meltenex.storage.FinesErrorCallback
import meltenex.storage.VehicleStore
import fines.model.QuadeFenEntry
import fines.model.FineLink
import com.google.gson.Gson
import java.io.IOException

class AttachmentRecordCache(
  private val storage: VehicleStore,
  private val fileStorage: InternalFileReader,
  private val gson: Gson,
  private val errorTracker: FinesErrorCallback
) {

  private fun createRecord(entry: QuadeFenEntry, rawResponse: String): FineLink {
    return FineLink(
      entry.carNumber,
      entry.sor,
      rawResponse,
      entry.timestamp
    )
  }

  @Throws(IOException::class)
  fun loadAll(setAll: Boolean): List<FineLink> {
    val result = ArrayList<FineLink>()

    // setAll is passed straight to the store, and a null list is treated as empty.
    val cachedAttachments = storage.getActiveVehicles(setAll).orEmpty()
    val resultIterator = cachedAttachments.iterator()
    while (resultIterator.hasNext()) {
      val cachedAttachment = resultIterator.next()

      val fileName = cachedAttachment.rawResponseLink
      val rawResponse = fileStorage.readText(fileName)
      // Entries whose file opens to null are skipped, but an IOException while reading aborts the
      // whole load.
      val attachment = rawResponse?.let { data -> createRecord(cachedAttachment, data) }

      if (attachment != null) {
        result.add(attachment)
      }
    }

    return result
  }

  fun hasPendingRecords(): Boolean = storage.hasVehicles(false)

  fun removeStale() {
    val allAttachments = storage.getVehicles().orEmpty()
    val savedAttachments = ArrayList<QuadeFenEntry>()

    for (attachment in allAttachments) {
      val fileName = attachment.rawResponseLink
      val fileExists = fileStorage.hasContent(fileName)
      val isReset = attachment.flag

      // Entries whose file is gone are dropped, and so are uploaded (flag) entries once their file
      // is deleted; pending entries stay.
      val fileDeleted = !fileExists || (isReset && fileStorage.delete(fileName))

      if (!fileDeleted) {
        savedAttachments.add(attachment)
      }
    }

    // The store's list is replaced as a whole, even when nothing was dropped.
    storage.setVehicles(savedAttachments)
  }
}
