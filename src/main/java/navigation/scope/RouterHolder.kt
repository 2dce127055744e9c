package navigation.scope

import navigation.router.ActionCallback

/**
 * Exposes the router that navigation actions are sent through.
 */
interface RouterHolder {
    val router: ActionCallback
}
