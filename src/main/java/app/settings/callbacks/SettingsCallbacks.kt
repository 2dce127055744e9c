/*
 * Lifecycle hooks plus a listener that takes two nullable strings.
 */
package app.settings.callbacks

interface SettingsCallbacks {

    fun setResultListener(function: (String?, String?) -> Unit)

    fun onStart()

    fun onStop()

    fun onDestroy()
}
