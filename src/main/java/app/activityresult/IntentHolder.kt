/*
 * Gives read-only access to a non-null intent.
 */
package app.activityresult

import android.content.Intent

interface IntentHolder {

    val intent: Intent
}
