/*
 * Wraps a SwipeRefreshLayout as an OverlayWidget and mirrors its visibility in an ObservableState
 * keyed swipe_refresh_is_shown in the given registry. Each show or hide writes the flag, and
 * construction calls show when the stored value is true.
 */
package ru.mibevia.fines.fines.ui.widget

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import state.ObservableState
import state.StateRegistry2
import overlay.OverlayWidget

class StateSwipeToRefreshWidget(
    swipeRefreshLayout: SwipeRefreshLayout,
    registry: StateRegistry2,
    lifecycle: Lifecycle
) : OverlayWidget(swipeRefreshLayout), DefaultLifecycleObserver {

    private val isShown = ObservableState("swipe_refresh_is_shown", false, registry)

    init {
        lifecycle.addObserver(this)
        if (isShown.get()) {
            show()
        }
    }

    override fun show() {
        super.show()
        isShown.set(true)
    }

    override fun hide() {
        super.hide()
        isShown.set(false)
    }

    /**
     * Writes only true, and only when isShown() reports true; it never clears the flag.
     */
    override fun onPause(owner: LifecycleOwner) {
        if (isShown()) {
            isShown.set(true)
        }
    }
}
