/*
 * Declares a single contract for anything that paints itself onto an Android canvas.
 */
package app.calsalin

import android.graphics.Canvas

internal interface CanvasDrawer {

    fun draw(canvas: Canvas)
}
