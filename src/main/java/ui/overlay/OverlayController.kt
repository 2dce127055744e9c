/*
 * Tracks overlay visibility in a flag that dismiss clears and isShown reports, and keeps the last
 * listener set, null included.
 */
package ui.overlay

class OverlayController : Overlay {

    private var shown: Boolean = false
    private var listener: OverlayListener? = null
    private var enabled: Boolean = true

    override fun dismiss() {
        shown = false
    }

    override fun isShown(): Boolean = shown

    override fun setListener(listener: OverlayListener?) {
        this.listener = listener
    }
}
