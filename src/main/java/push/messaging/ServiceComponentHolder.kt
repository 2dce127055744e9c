package push.messaging

import app.callback.ActionCallback

/**
 * component() may return null.
 */
interface ServiceComponentHolder {

    fun component(): ActionCallback?

}
