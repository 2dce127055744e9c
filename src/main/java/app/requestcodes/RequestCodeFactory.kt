package app.requestcodes

/**
 * Hands out request codes one after another from [firstCode], so no two requests of one screen
 * share a code.
 */
class RequestCodeFactory(firstCode: Int) {
    private var next = firstCode

    fun nextCode(): Int = next++
}
