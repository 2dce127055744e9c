/*
 * Holds three window theme flags: fullscreen, translucent status and translucent navigation. They
 * are either passed in directly or read from a theme. Value equality and hashing cover all three
 * flags, so two instances built from equivalent themes compare equal.
 */
package app.ui.insets

import android.content.res.Resources

internal class WindowThemeParams(
    private val isFullscreen: Boolean,
    private val isTranslucentStatus: Boolean,
    private val isTranslucentNavigation: Boolean
) {

    /**
     * Reads each android attribute from the theme. Any attribute the theme does not define becomes
     * false.
     */
    constructor(theme: Resources.Theme) : this(
        ThemeAttributes.resolveBooleanAttr(theme, android.R.attr.windowFullscreen),
        ThemeAttributes.resolveBooleanAttr(theme, android.R.attr.windowTranslucentStatus),
        ThemeAttributes.resolveBooleanAttr(theme, android.R.attr.windowTranslucentNavigation)
    )

    fun isFullscreen(): Boolean {
        return isFullscreen
    }

    fun isTranslucentNavigation(): Boolean {
        return isTranslucentNavigation
    }

    /**
     * Compares all three flags, including translucent status, which has no getter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowThemeParams) return false

        val that = other
        if (isFullscreen != that.isFullscreen) return false
        if (isTranslucentStatus != that.isTranslucentStatus) return false

        return isTranslucentNavigation == that.isTranslucentNavigation
    }

    /**
     * Treats the flags as 1 or 0 with a base of 31. All true gives 1, then 32, then 993. Only
     * fullscreen gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = if (isFullscreen) 1 else 0
        result = 31 * result + (if (isTranslucentStatus) 1 else 0)
        result = 31 * result + (if (isTranslucentNavigation) 1 else 0)

        return result
    }

    /**
     * Puts each flag on its own line, ending in a comma.
     */
    override fun toString(): String {
        return (
                "windowFullscreen: " + isFullscreen + ",\n" +
                        "windowTranslucentStatus: " + isTranslucentStatus + ",\n" +
                        "windowTranslucentNavigation: " + isTranslucentNavigation + ","
                )
    }
}
