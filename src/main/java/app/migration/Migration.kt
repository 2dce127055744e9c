/*
 * One data migration step, run by calling migrate.
 */
package app.migration

interface Migration {

    fun migrate()
}
