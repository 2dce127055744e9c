package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] to start an Activity for its result. The input is the [Intent] to
 * launch. The result is an [ActivityResult] holding the result code and data that the called
 * activity returned.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        // The given Intent is launched as-is; context is not used.
        return input
    }

    /**
     * No result code check here: cancelled results and missing data reach the caller unchanged.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
