/*
 * Hands the given action to execute by way of a private wrapper.
 */
package focus

import execution.execute

fun focus(action: () -> Unit) {
    runAction(action)
}

private fun runAction(action: () -> Unit) {
    execute {
        action()
    }
}
