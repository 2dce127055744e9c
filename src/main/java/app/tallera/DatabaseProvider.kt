/*
 * Factory that builds AppDatabaseProvider from the context and the migrations, listed in version
 * order from 1→2 through 7→8; only the backfill step takes the context.
 */
package app.tallera

import android.content.Context
import database.AppDatabaseProvider
import locator.Factory

class DatabaseProvider(private val context: Context) : Factory<AppDatabaseProvider> {
	override fun create(): AppDatabaseProvider {
		return AppDatabaseProvider(
			context,
			CardsTableMigration(),
			CarInfoValidityMigration(),
			DriverLicenseMigration(),
			FinesTablesMigration(),
			ElraTixColumnsMigration(),
			ElraTixBackfillMigration(context),
			CardsSchemaMigration(),
		)
	}
}
