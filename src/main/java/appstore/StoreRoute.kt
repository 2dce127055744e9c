/*
 * Builds an intent that opens a given app's page in a store.
 */
package appstore

import android.content.Context
import android.content.Intent
import app.store.AppInfo

interface StoreRoute {
    fun createIntent(context: Context, app: AppInfo, clickSource: String?): Intent
}
