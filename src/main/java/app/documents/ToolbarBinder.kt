/*
 * Configures the given toolbar once, at construction: a fixed title, an enabled home button and
 * back-arrow display options.
 */
package app.documents

import app.res.ids.R
import toolbar.ToolbarConfig

class ToolbarBinder(toolbarWidget: ToolbarConfig) {
	init {
		toolbarWidget.setTitle(R.string.title)
		toolbarWidget.setHomeButtonEnabled(true)
		toolbarWidget.setDisplayOptions(R.drawable.ic_arrow_back)
	}
}
