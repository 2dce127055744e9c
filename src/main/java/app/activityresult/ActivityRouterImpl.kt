/*
 * Splits the router's work three ways. Starts and context go to the request router, and result
 * listeners go to the observable. Finishing and returning a result act on the activity directly.
 */
package app.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.intent.ActivityResultListener
import app.intent.ActivityResultObservable

class ActivityRouterImpl(private val activity: Activity,
                         private val requestRouter: ActivityRequestRouter,
                         private val resultObservable: ActivityResultObservable) : ActivityRouter {

    override fun finishActivity() {
        activity.finish()
    }

    override val context: Context
        get() = requestRouter.context

    override fun addResultListener(listener: ActivityResultListener) {
        resultObservable.addResultListener(listener)
    }

    override fun startActivityForResult(requestCode: Int, intent: Intent, options: Bundle?) {
        requestRouter.startActivityForResult(requestCode, intent, options)
    }

    override fun startActivityWithBundle(intent: Intent, options: Bundle?) {
        requestRouter.startActivityWithBundle(intent, options)
    }

    /**
     * This also finishes the activity, so through this router a result is always recorded and the
     * screen closed in one call.
     */
    override fun setResult(resultCode: Int, intent: Intent?) {
        activity.setResult(resultCode, intent)
        activity.finish()
    }
}
