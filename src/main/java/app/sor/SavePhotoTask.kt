package app.sor

import android.graphics.Bitmap
import app.background.BackgroundTask
import java.io.File
import java.nio.ByteBuffer

/**
 * Saves a detector frame (RGBA pixels, [width] x [height]) as a JPEG file in the temp directory;
 * the file is what the recognition request sends.
 */
class SavePhotoTask(
    private val imageData: ByteBuffer,
    private val width: Int,
    private val height: Int
) : BackgroundTask<File> {

    override fun run(): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        imageData.rewind()
        bitmap.copyPixelsFromBuffer(imageData)
        val file = File.createTempFile("sor_photo", ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
        return file
    }
}
