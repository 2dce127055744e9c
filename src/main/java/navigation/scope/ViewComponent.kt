/*
 * Exposes a view together with the router that goes with it.
 */
package navigation.scope

import android.view.View
import app.action.ActionCallback

interface ViewComponent {
    val router: ActionCallback
    val view: View
}
