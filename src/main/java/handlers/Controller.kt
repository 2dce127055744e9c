package handlers

/**
 * A controller that ControllerRegistry releases when its key is released.
 */
interface Controller {
    fun destroy()
}
