/*
 * Builds two Room instances of the same AppDatabase schema with the same migrations, one stored in
 * the file main.db and one held only in memory. Both allow queries on the main thread.
 */
package database

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import coordinator.Coordinator
import ru.mibevia.fines.db.AppDatabase

class AppDatabaseProvider(context: Context, vararg migrations: Migration) : Coordinator {
    /**
     * Both databases are built when the provider is constructed, not on first use.
     */
    val mainDatabase: AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "main.db")
            .allowMainThreadQueries()
            .addMigrations(*migrations)
            .build()

    // Kept only in memory
    val secondaryDatabase: AppDatabase =
        Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
            .allowMainThreadQueries()
            .addMigrations(*migrations)
            .build()
}
