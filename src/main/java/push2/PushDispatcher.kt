/*
 * Routes a push payload to the handler registered for its "type" entry. A missing or blank type is
 * reported to the optional error reporter and the push is dropped. A type with no registered
 * handler is only logged and the push is also dropped. Otherwise the matching handler receives the
 * same context, payload and push system id.
 */
package push2

import android.content.Context
import foreground.ErrorReporter
import push.sync.Logger

class PushDispatcher(
    private val pushHandlerMap: PushHandlerMap,
    private val logger: Logger,
    private val errorReporter: ErrorReporter?
) : PushHandler {

    override fun dispatch(context: Context, payload: Map<String, String>, pushSystemId: String) {
        val type = payload["type"]
        if (type.isNullOrBlank()) {
            errorReporter?.report(Exception("Got push without type. Payload: $payload"))
            return
        }
        val handler = pushHandlerMap.find(type)
        if (handler == null) {
            logger.log("No PushHandler registered for type=$type")
            return
        }
        logger.log("Handling push with $handler")
        handler.dispatch(context, payload, pushSystemId)
    }

    companion object
}
