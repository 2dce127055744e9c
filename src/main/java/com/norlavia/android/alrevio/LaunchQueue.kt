package com.norlavia.android.alrevio

import android.content.Intent
import app.activityresult.ActivityRouter

/**
 * A screen's hand-over to the next one: launchIntent queues an intent, start() opens the queued
 * intents in order and closes the screen, close() only closes it.
 */
class LaunchQueue(private val router: ActivityRouter) {
    private val pending = ArrayList<Intent>()

    fun launchIntent(intent: Intent) {
        pending.add(intent)
    }

    fun start() {
        pending.forEach(router::launchIntent)
        pending.clear()
        close()
    }

    fun close() = router.finishActivity()
}
