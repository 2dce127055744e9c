package webwidget

import app.web.WebViewController
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry

/**
 * Joins a web widget to its session: back steps through the page history first, a pull reloads.
 */
class WebWidgetBinder(
    widget: WebWidgetFactory.WebWidget,
    interactor: WebViewController,
    backButtonRegistry: BackButtonRegistry,
) {
    init {
        backButtonRegistry.add { interactor.goBack() }
        widget.setOnRefreshListener { interactor.reload() }
    }
}
