/*
 * Builds and reads the Intent that starts NPSActivity. createIntent stores slug, layout and info
 * under fixed extra keys, and the get methods read back those same keys, so the key strings must
 * stay identical on both sides. createIntent does not set the model key, so getModel returns null
 * for intents it builds.
 */
package app.nps2

import android.content.Context
import android.content.Intent
import com.norlavia.android.nps.implementation.NPSActivity
import com.norlavia.android.nps.model.NPSModel
import resources.R

class NpsIntents {

    fun getInfo(intent: Intent): String? {
        return intent.getStringExtra("extra_info")
    }

    fun getLayout(intent: Intent): Int {
        // Falls back to the default layout when no layout extra is present.
        return intent.getIntExtra("extra_nps_layout", R.layout.fragment_nps_default)
    }

    fun getModel(intent: Intent): NPSModel? {
        return intent.getParcelableExtra("extra_nps_key")
    }

    fun getSlug(intent: Intent): String? {
        return intent.getStringExtra("extra_slug_key")
    }

    fun createIntent(
        context: Context,
        slug: String,
        layout: Int? = null,
        info: String? = null
    ): Intent {
        return Intent(context, NPSActivity::class.java)
            .putExtra("extra_slug_key", slug)
            .putExtra("extra_nps_layout", layout)
            .putExtra("extra_info", info)
    }

}
