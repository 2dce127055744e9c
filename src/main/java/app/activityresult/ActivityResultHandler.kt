/*
 * Binds one request code to callbacks for an activity result. Construction registers a listener on
 * the observable, so every result reaches dispatchResult, while launch starts an intent under that
 * code through the router. The setters return this so they can be chained. Listeners are looked up
 * only at dispatch time, so they can be set before or after launch.
 */
package app.activityresult

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import app.intent.ActivityResultListener
import app.intent.ActivityResultObservable
import app.intent.CustomResultListener
import app.intent.FallbackListener
import app.intent.ResultListener

class ActivityResultHandler constructor(private val requestCode: Int, private val router: ActivityRequestRouter, activityResultObservable: ActivityResultObservable) {

    private var resultListener: ResultListener? = null
    private var fallbackListener: FallbackListener? = null
    /**
     * Created on the first custom listener and stays null while only OK and canceled results are
     * handled.
     */
    private var customResultListeners: SparseArray<CustomResultListener?>? = null

    init {
        // Each handler registers its own listener, so one result reaches every handler and is
        // filtered by request code in dispatchResult.
        activityResultObservable.addResultListener(ActivityResultListener { requestCode, resultCode, data -> dispatchResult(requestCode, resultCode, data) })
    }

    fun launch(intent: Intent) {
        router.startActivityForResult(requestCode, intent, null)
    }

    fun setFallbackListener(listener: FallbackListener?): ActivityResultHandler {
        fallbackListener = listener
        return this
    }

    fun addCustomResultListener(resultCode: Int, listener: CustomResultListener?): ActivityResultHandler {
        // Zero and negative codes are rejected, so custom codes never collide with RESULT_OK (-1)
        // or RESULT_CANCELED (0).
        require(resultCode >= 1) {
            "custom result code must be more than 1"
        }
        run {
            if (customResultListeners == null) {
                customResultListeners = SparseArray<CustomResultListener?>()
            }
            // A second call with the same code replaces the earlier listener, and passing null
            // stores null, so results with that code are then ignored.
            customResultListeners!!.put(resultCode, listener)
        }
        return this
    }

    fun setResultListener(listener: ResultListener?): ActivityResultHandler {
        resultListener = listener
        return this
    }

    private fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.requestCode == requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> if (resultListener != null) {
                    resultListener!!.handleIntent(data)
                }
                Activity.RESULT_CANCELED -> if (fallbackListener != null) {
                    fallbackListener!!.handleIntent(data)
                }
                else -> if (customResultListeners != null) {
                    val resultListener: CustomResultListener? = customResultListeners!!.get(resultCode)
                    resultListener?.handleResult(resultCode, data)
                }
            }
        }
    }
}
