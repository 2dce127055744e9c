package app.migration

class MigrationRunner(
    private val dataVersionRepository: DataVersionRepository
) : MigrationRegistry {

    /**
     * Keeps insertion order, which is the run order. Adding an existing version replaces its step
     * but keeps its original position.
     */
    private val migrations = linkedMapOf<Int, Migration>()

    override fun addMigration(version: Int, migration: Migration) {
        migrations[version] = migration
    }

    // Runs, in insertion order, every migration newer than the stored version and stores the last one applied.
    override fun migrate() {
        // A version must be added in ascending order. A smaller version added after a larger one
        // is skipped once currentVersion passes it.
        var currentVersion = dataVersionRepository.getVersion()

        // With nothing registered the stored version is left untouched.
        if (migrations.isEmpty()) {
            return
        }

        for ((version, migration) in migrations) {
            if (version > currentVersion) {
                migration.migrate()
                currentVersion = version
            }
        }

        // Written only after every step returns. If a step throws, nothing is saved, so steps
        // already done in this pass run again next time.
        dataVersionRepository.setVersion(currentVersion)
    }
}
