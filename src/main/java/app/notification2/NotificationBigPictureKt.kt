/*
 * Uses the same bitmap as the notification's large icon and as the expanded big picture, and hides
 * the large icon in the expanded view.
 */
package app.notification2

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.notification3.NotificationBuilder

fun NotificationBuilder.applyBigPicture(bitmap: Bitmap) {
    setLargeIcon(bitmap)
        .setStyle(
            NotificationCompat
                .BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null)
        )
}
