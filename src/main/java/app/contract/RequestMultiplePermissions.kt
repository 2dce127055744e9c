package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * An [ActivityResultContract] that handles multiple permission requests giving the client callback
 * a map of permissions to their boolean grant states. This can be used to request multiple permissions
 * at the same time.
 */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return createIntent(input)
    }

    override fun getSynchronousResult(context: Context, input: Array<String>):
        SynchronousResult<Map<String, Boolean>>? {
        // An empty request needs no UI and yields an empty map.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }
        // all() stops at the first permission whose check is not PERMISSION_GRANTED.
        val allGranted = input.all { perm ->
            ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED
        }
        // When every permission is already granted the result is known without showing the request UI.
        return if (allGranted) {
            SynchronousResult(input.associate { it to true })
        } else {
            // If any permission is missing, no result is known here and the request goes through
            // createIntent.
            null
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Map<String, Boolean> {
        // A failed or cancelled result, or no intent, gives an empty map rather than all-false
        // entries.
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        if (intent == null) {
            return emptyMap()
        }
        val permissions =
            intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        val grantStates = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip stops at the shorter array and toMap keeps the last value for a repeated name; [A,
        // B] with [0] gives {A=true}.
        return (permissions.asList() zip grantStates)
            .toMap()
    }

    companion object {

        /**
         * Stores the names under the same extra key that parseResult reads back.
         */
        fun createIntent(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
