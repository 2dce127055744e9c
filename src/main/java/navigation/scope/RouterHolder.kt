/*
 * Anything that exposes a router of type ActionCallback.
 */
package navigation.scope

import app.action.ActionCallback

interface RouterHolder {
    val router: ActionCallback
}
