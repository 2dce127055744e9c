/*
 * Exposes the service's action callback component, which may be null.
 */
package push.messaging

import app.action.ActionCallback

interface ServiceComponentHolder {

    fun component(): ActionCallback?

}
