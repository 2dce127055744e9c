package app

import androidx.appcompat.app.ActionBar

/** Action bar display options the screens set on their toolbars. */
object DisplayOptions {
    /** An up arrow beside the title. */
    const val BACK_NAVIGATION = ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
}
