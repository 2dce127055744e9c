/*
 * Holds one gallery item's image URI with its inset and selection flags.
 */
package gallery.image

import android.net.Uri

class GalleryImage(
    val imageUri: Uri,
    val isInset: Boolean,
    var isSelected: Boolean,
    var isPixelPerfect: Boolean = true
)
