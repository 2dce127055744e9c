/*
 * Wraps an optional drawable as a PlateImage. The drawable is tinted once, at construction, with
 * the tint color resource and the given scale, and its intrinsic size is then reported as the
 * image size.
 */
package pn

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.calsalin.DocIconTinter
import app.divider.ColorResources

class DrawablePlateImage(
    private val context: Context,
    drawable: Drawable?,
    private val scale: Float
) : PlateImage {

    private fun getTintColor() = ContextCompat.getColor(context, ColorResources.tintColor)

    /**
     * The context is a constructor property, so it is already set when this initializer calls
     * getTintColor.
     */
    private val tintedDrawable: Drawable? = createTintedDrawable(drawable)

    private fun createTintedDrawable(drawable: Drawable?): Drawable? {
        return drawable?.let { DocIconTinter.tint(getTintColor(), it, scale) }
    }

    /**
     * With a null drawable there is nothing to tint, so width and height are 0 and getDrawable
     * returns null.
     */
    override fun getWidth() = tintedDrawable?.intrinsicWidth ?: 0
    override fun getHeight() = tintedDrawable?.intrinsicHeight ?: 0
    override fun getDrawable(): Drawable? = tintedDrawable
}
