/*
 * Wraps FileStorage with delete, existence and text-read calls, all synchronized on this instance,
 * so calls through one reader run one at a time.
 */
package fines.cache

import meltenex.storage.FileStorage
import java.io.IOException

class InternalFileReader(private val internalFileManager: FileStorage) {

  @Synchronized
  fun delete(fileName: String): Boolean {
    return internalFileManager.deleteFile(fileName)
  }

  @Synchronized
  fun hasContent(filename: String): Boolean {
    return internalFileManager.fileExists(filename)
  }

  @Synchronized
  @Throws(IOException::class)
  fun readText(fileName: String): String? {
    val inputStream = internalFileManager.openFile(fileName)
    // The result is null when openFile gives null. use closes the stream even if reading fails,
    // and the bytes are decoded as UTF-8.
    return inputStream?.use { stream ->
      String(stream.readBytes(), Charsets.UTF_8)
    }
  }
}
