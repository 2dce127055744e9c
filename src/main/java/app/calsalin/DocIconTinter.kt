package app.calsalin

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Tints a plate background with the number colour. */
object DocIconTinter {

    /**
     * Returns a tinted copy, so the shared drawable stays untouched; scale shrinks its bounds
     * (plates pass 8, a licence 4).
     */
    fun tint(color: Int, drawable: Drawable, scale: Float): Drawable {
        val copy = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(copy, color)
        copy.setBounds(0, 0, (copy.intrinsicWidth / scale).toInt(), (copy.intrinsicHeight / scale).toInt())
        return copy
    }
}
