package app.nps3

import toolbar.ToolbarConfig

/** Routes the toolbar's navigation button to the back handler. */
class ToolbarBackBinder(backNavigationHandler: BackNavigationHandler, toolbarWidget: ToolbarConfig) {

    init {
        toolbarWidget.setNavigationClickListener { backNavigationHandler.handleBack() }
    }
}
