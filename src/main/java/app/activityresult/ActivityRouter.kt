/*
 * Joins starting activities and observing their results with finishing and returning a result.
 */
package app.activityresult

import android.content.Intent
import app.intent.ActivityResultObservable

interface ActivityRouter : ActivityRequestRouter, ActivityResultObservable {

    fun finishActivity()

    fun setResult(resultCode: Int, intent: Intent?)
}
