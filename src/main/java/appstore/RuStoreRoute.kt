/*
 * Opens the app's RuStore web page, and ignores the context and the click source.
 */
package appstore

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.store.AppInfo

class RuStoreRoute : StoreRoute {

    override fun createIntent(context: Context, app: AppInfo, clickSource: String?): Intent {
        val uri = Uri.parse("https://apps.rustore.ru/app/${app.packageName}")
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
