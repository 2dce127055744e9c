/*
 * Builds the explicit Intent that opens FinesSorDetectActivity from the given context.
 */
package fines.sordetector

import android.content.Context
import android.content.Intent
import ru.mibevia.fines.sordetector.ui.FinesSorDetectActivity

class SorDetectIntentFactory {

    fun createIntent(
        context: Context,
    ): Intent = Intent(context, FinesSorDetectActivity::class.java)
}
