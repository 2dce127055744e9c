/*
 * A Migration that also accepts other migrations keyed by version.
 */
package app.migration

interface MigrationRegistry : Migration {
    fun addMigration(version: Int, migration: Migration)
}
