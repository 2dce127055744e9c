package push2

/**
 * Maps push type strings to handlers; registering a type again replaces its handler, and find
 * returns null for unknown types.
 */
class PushHandlerMap {
    private val handlers = hashMapOf<String, PushHandler>()

    fun register(type: String, pushHandler: PushHandler) {
        handlers[type] = pushHandler
    }

    fun find(type: String): PushHandler? {
        return handlers[type]
    }
}
