/*
 * Sets up the toolbar for the given edit mode once, in its constructor.
 */
package app.profile.edit2

import app.license.edit.ToolbarWithLogo
import app.payment2.EditMode
import app.res.ids.DimenIds
import app.res.ids.Strings

/** Coordinator: настройка тулбара в зависимости от режима */
class ToolbarConfigurator(
  toolbarWidget: ToolbarWithLogo,
  editMode: EditMode
) {
  init {
    when (editMode) {
      // First-time add shows only the logo, with no home button or title.
      EditMode.ADD_FIRST -> {
        toolbarWidget.setLogo(DimenIds.logo)
      }
      else -> {
        // Every other mode enables the home button, display options and edit title through chained
        // setters.
        toolbarWidget.setHomeButtonEnabled(true)
          .setDisplayOptions(DimenIds.display_options)
          .setTitle(Strings.edit_document_title)
      }
    }
  }

}
