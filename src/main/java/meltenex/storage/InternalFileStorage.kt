package meltenex.storage

import java.io.File
import java.io.FileInputStream

/** The raw report responses, one file each under the given directory (the app's files dir). */
class InternalFileStorage(private val directory: File) : FileStorage {
    override fun fileExists(fileName: String): Boolean = File(directory, fileName).isFile

    override fun openFile(fileName: String): FileInputStream = FileInputStream(File(directory, fileName))

    override fun deleteFile(fileName: String): Boolean = File(directory, fileName).delete()
}
