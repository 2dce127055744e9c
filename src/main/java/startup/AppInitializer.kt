package startup

/** One step of the app's start-up, run once from App.onCreate. */
interface AppInitializer {
    fun initialize()
}
