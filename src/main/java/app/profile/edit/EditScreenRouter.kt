/*
 * Implements SettingsCallbacks on top of an ActivityRouter and a ResultHandler. One activity
 * request, created at construction, is used both to bind the result listener and to start the
 * request. onStart clears the result and finishes the activity. onStop opens this app's system
 * details settings in a new task. onDestroy binds the request to the router.
 */
package app.profile.edit

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import app.activityresult.ActivityRequestFactory
import app.activityresult.ActivityRouter
import app.settings.callbacks.SettingsCallbacks
import events.ResultHandler

class EditScreenRouter(
    private val activityRouter: ActivityRouter,
    private val outRoute: ResultHandler,
    requestFactory: ActivityRequestFactory,
) : SettingsCallbacks {

    /**
     * Created once, so setResultListener and onDestroy refer to the same request; the listener
     * should be set before the request is launched.
     */
    private val activityRequest = requestFactory.createRequest()

    override fun setResultListener(listener: (String?, String?) -> Unit) {
        outRoute.bindResult(activityRequest, listener)
    }

    override fun onStart() {
        outRoute.clearResult(activityRouter)
        activityRouter.finishActivity()
    }

    override fun onStop() {
        // ACTION_APPLICATION_DETAILS_SETTINGS identifies the target app by a "package" scheme URI
        // carrying its package name.
        val appUri: Uri = Uri.fromParts("package", activityRouter.context.packageName, null)
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.data = appUri
        activityRouter.launchIntent(intent)
    }

    override fun onDestroy() {
        outRoute.bindResultWith(activityRouter, activityRequest)
    }

}
