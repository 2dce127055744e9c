/*
 * Builds an explicit intent that opens SettingsActivity from the given context.
 */
package app.settings.di

import android.content.Context
import android.content.Intent
import ru.mibevia.fines.settings.ui.SettingsActivity

class SettingsIntentFactory {

    fun createIntent(context: Context): Intent {
        return Intent(context, SettingsActivity::class.java)
    }
}
