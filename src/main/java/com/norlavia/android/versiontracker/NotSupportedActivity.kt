/*
 * Shows a full-screen notice built in code: a centred text view with density-scaled padding, plus
 * an intent that replaces the whole task.
 */
package com.norlavia.android.versiontracker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.mibevia.fines.R

/** Shown instead of the app when this build is no longer supported. */
class NotSupportedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 24 dp in pixels, e.g. 72 at density 3.0.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setText(R.string.version_not_supported)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        })
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TASK drops every activity of the task, so back cannot return to the
         * app, and a non-activity context can start it.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent =
            Intent(context, NotSupportedActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
