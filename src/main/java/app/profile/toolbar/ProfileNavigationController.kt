package app.profile.toolbar

import app.documents.DocumentSelectionListener
import toolbar.ToolbarConfig

/**
 * The up button of a profile screen's toolbar takes the profile router one screen back.
 */
class ProfileNavigationController(
    toolbarController: ToolbarConfig,
    navigatorView: DocumentSelectionListener,
) {
    init {
        toolbarController.setNavigationClickListener { navigatorView.goBack() }
    }
}
