/*
 * Adds start-command callback registration to ActivityStarter; in ServiceDelegate, passing null
 * clears the callback.
 */
package app.service

import app.activity.ActivityStarter

interface ServiceHook : ActivityStarter {
    fun setStartCommandCallback(callback: StartCommandCallback?)
}
