/*
 * Wraps another router and tracks the last started intents and their start time. It updates that
 * state only after a start it lets through. Only startActivityWithBundle and
 * startActivityForResult are checked. Every other member, including launchIntent, passes straight
 * through.
 */
package app.activityresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.intent.ActivityResultListener
import kotlin.math.abs

// Drops a repeated start of the same intents until minInterval has passed.
class ThrottledActivityRouter(private val activityRouter: ActivityRouter) : ActivityRouter {

    /**
     * Window in milliseconds within which an equal start is dropped.
     */
    private var minInterval = 1000L
    /**
     * Zero until the first permitted start, and lastIntents is null until then too, so the first
     * start is always allowed.
     */
    private var lastRequestTime = 0L
    private var lastIntents: Array<Intent>? = null

    private fun isAllowed(intents: Array<Intent>): Boolean {
        val lastIntents = lastIntents
        // A start is allowed when nothing was started yet, when the intents differ, or when the
        // window has passed. Example: the same intent started at 1000 ms and again at 1500 ms is
        // dropped, but at 2000 ms it goes through.
        return !(lastIntents != null && areIntentsEqual(lastIntents, intents)) || isIntervalElapsed(System.currentTimeMillis())
    }

    private fun isIntervalElapsed(now: Long): Boolean {
        // Because of abs, the start is also allowed if the clock moved backwards by at least
        // minInterval.
        return abs(now - lastRequestTime) >= minInterval
    }

    private fun areIntentsEqual(intents: Array<Intent>, others: Array<Intent>): Boolean {
        if (intents.size != others.size) {
            return false
        }
        intents.forEachIndexed { index, intent ->
            if (!others[index].filterEquals(intent)) {
                return false
            }
        }
        return true
    }

    private fun recordRequest(intents: Array<Intent>) {
        lastIntents = intents
        lastRequestTime = System.currentTimeMillis()
    }

    override fun finishActivity() {
        activityRouter.finishActivity()
    }

    override fun startActivityWithBundle(intent: Intent, options: Bundle?) {
        val intents = arrayOf(intent)
        if (isAllowed(intents)) {
            activityRouter.startActivityWithBundle(intent, options)
            // Recorded only after starting, so a dropped start leaves the window anchored at the
            // earlier start.
            recordRequest(intents)
        }
    }

    override fun launchIntent(intent: Intent) {
        activityRouter.launchIntent(intent)
    }

    override val context: Context
        get() = activityRouter.context

    override fun addResultListener(listener: ActivityResultListener) {
        activityRouter.addResultListener(listener)
    }

    override fun startActivityForResult(requestCode: Int, intent: Intent, options: Bundle?) {
        val intents = arrayOf(intent)
        // The request code is not compared, so the same intent under a different code is still
        // dropped within the window.
        if (isAllowed(intents)) {
            activityRouter.startActivityForResult(requestCode, intent, options)
            recordRequest(intents)
        }
    }

    override fun setResult(resultCode: Int, intent: Intent?) {
        activityRouter.setResult(resultCode, intent)
    }
}
