/*
 * Drives a paged help screen: the widget reports page changes into a saved page number, and the
 * button either advances one page or finishes the activity on the last page. At construction the
 * saved number picks the first page shown, and every resume sends one show event.
 */
package com.norlavia.android.bridetia.help

import app.activityresult.ActivityRouter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.sor.help.HelpShowListener as SorHelpAnalytics
import help.HelpPagerController as SorHelpWidget
import state.IntStateProperty
import state.StateRegistry2

internal class SorHelpController(
    private val router: ActivityRouter,
    private val widget: SorHelpWidget,
    lifecycle: Lifecycle,
    stateRegistry: StateRegistry2,
    private val analytics: SorHelpAnalytics
) : DefaultLifecycleObserver {

    /**
     * Stored in the registry under page_number with default 0, so a fresh screen opens page 0.
     */
    private val pageNumber = IntStateProperty("page_number", 0, stateRegistry)

    init {
        widget.pageListener = { pageNumber.set(it) }
        // On the last page the button closes the screen, otherwise it moves to the next page
        widget.buttonClickListener = {
            if (widget.isLastPage()) {
                router.finishActivity()
            } else {
                // Advances from the stored number, e.g. stored 2 shows page 3, so pageListener
                // must keep that number current.
                widget.showPage(pageNumber.get() + 1)
            }
        }
        lifecycle.addObserver(this)

        widget.showPage(pageNumber.get())
    }

    override fun onResume(owner: LifecycleOwner) {
        analytics.onShow()
    }

}
