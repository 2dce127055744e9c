/*
 * Implementers supply only a Context; launchIntent forwards to startActivityWithBundle with null
 * options, which calls Context.startActivity.
 */
package app.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

interface ActivityStarter {

    val context: Context

    fun startActivityWithBundle(intent: Intent, options: Bundle?) {
        context.startActivity(intent, options)
    }

    fun launchIntent(intent: Intent) {
        startActivityWithBundle(intent, null)
    }

}
