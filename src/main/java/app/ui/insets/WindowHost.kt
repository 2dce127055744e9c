/*
 * Gives window bar heights, display size and translucency, and applies window flags.
 */
package app.ui.insets

import android.graphics.Point

interface WindowHost {

    val statusBarHeight: Int

    val displaySize: Point

    fun isTranslucent(): Boolean

    val navigationBarHeight: Int

    fun applyWindowFlags()
}
