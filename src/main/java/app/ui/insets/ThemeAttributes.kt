/*
 * Reads a boolean theme attribute by resolving it into a TypedValue and treating nonzero data as
 * true.
 */
package app.ui.insets

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.AttrRes

internal object ThemeAttributes {

    fun resolveBooleanAttr(theme: Resources.Theme, @AttrRes attr: Int): Boolean {
        return readBooleanAttr(theme, attr)
    }

    private fun readBooleanAttr(theme: Resources.Theme, @AttrRes attr: Int): Boolean {
        val value = TypedValue()
        theme.resolveAttribute(attr, value, true)

        // An unresolved attribute leaves data at 0, which gives false.
        return value.data != 0
    }
}
