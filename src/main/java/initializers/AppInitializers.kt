package initializers

import startup.AppInitializer

/** Runs the app's start-up steps once each, in the order given. */
class AppInitializers(private vararg val initializers: AppInitializer) {

    fun run() {
        initializers.forEach { it.initialize() }
    }
}
