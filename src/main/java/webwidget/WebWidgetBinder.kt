package webwidget

import app.web.WebViewController
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry

/** Back steps back in the page's history first; with none left the screen handles it (closes). */
class WebWidgetBinder(widget: WebWidget, interactor: WebViewController, backButtonController: BackButtonRegistry) {
    init {
        backButtonController.add { widget.webView.canGoBack() && interactor.goBack() }
    }
}
