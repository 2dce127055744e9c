/*
 * Describes an image by its width, its height and an optional drawable.
 */
package pn

import android.graphics.drawable.Drawable

interface PlateImage {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getDrawable(): Drawable?
}
