package app.permission

import android.Manifest
import android.os.Build

/**
 * The permissions the app asks for before it opens the photo picker.
 */
object PermissionList {

    /**
     * Reading the user's photos: READ_MEDIA_IMAGES from Android 13 on, READ_EXTERNAL_STORAGE before.
     */
    @JvmStatic
    fun getAll(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
