/*
 * Abstracts name-based file existence checks, reading as an input stream, and deletion.
 */
package meltenex.storage

import java.io.FileInputStream

interface FileStorage {
    fun fileExists(fileName: String): Boolean
    fun openFile(fileName: String): FileInputStream
    fun deleteFile(fileName: String): Boolean
}
