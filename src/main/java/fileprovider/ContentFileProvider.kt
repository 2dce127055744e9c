package fileprovider

import android.content.Context
import androidx.core.content.FileProvider
import photo.CameraResult
import tmpfiles.TmpFileProvider
import java.io.File

/**
 * Temp photo files in the cache folder [directory], handed out as content uris through the app's FileProvider
 * [authority] (declared in the manifest), so the camera app may write them.
 */
class ContentFileProvider(
    private val context: Context,
    private val authority: String,
    private val directory: String,
    private val fileNamePrefix: String?
) : TmpFileProvider {

    override fun createTmpFile(): CameraResult {
        val folder = File(context.cacheDir, directory).apply { mkdirs() }
        val file = File.createTempFile(fileNamePrefix ?: "photo", ".jpg", folder)
        return CameraResult(FileProvider.getUriForFile(context, authority, file))
    }
}
