/*
 * Logs each message through BaseLogger first, then forwards it to the wrapped AbtManagerLogger.
 */
package abt

import k9.BaseLogger
import z6.AbtManagerLogger

class AbtLogger(
    private val abtManagerLogger: AbtManagerLogger
): BaseLogger("AbtManagerLogger") {

    override fun log(message: String) {
        super.log(message)
        abtManagerLogger.log(message)
    }
}
