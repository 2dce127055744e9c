/*
 * Sends requests straight to one activity: the context is the activity itself, and result launches
 * call its own startActivityForResult.
 */
package app.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class ActivityRequestRouterImpl(private val activity: Activity) : ActivityRequestRouter {

    override val context: Context
        get() = activity

    override fun startActivityForResult(requestCode: Int, intent: Intent, options: Bundle?) {
        activity.startActivityForResult(intent, requestCode, options)
    }
}
