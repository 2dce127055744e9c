/*
 * Adds launching an intent under a request code, with optional options, to activity starting.
 */
package app.activityresult

import android.content.Intent
import android.os.Bundle
import app.activity.ActivityStarter

interface ActivityRequestRouter : ActivityStarter {

    fun startActivityForResult(requestCode: Int, intent: Intent, options: Bundle?)
}
