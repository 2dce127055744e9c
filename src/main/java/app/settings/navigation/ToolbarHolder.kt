package app.settings.navigation

import toolbar.ToolbarConfig

/** A host whose toolbar its fragments set up. */
interface ToolbarHolder {
    val toolbarWidget: ToolbarConfig
}
