package push2

import android.content.Context

/** Handles one push of the type it is registered for; [payload] is the message's data. */
interface PushHandler {
    fun dispatch(context: Context, payload: Map<String, String>, pushSystemId: String)
}
