package navigation.scope

import android.view.View
import navigation.router.ActionCallback

/**
 * Ties a router to the view it serves.
 */
interface ViewComponent {
    val router: ActionCallback
    val view: View
}
