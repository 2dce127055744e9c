package focus

import locator.Factory

/**
 * Process-wide registry of app components. Each type is bound once to the factory that builds it;
 * the factory runs on the first lookup of that type and the instance it returns is kept and handed
 * to every later lookup.
 */
class ServiceLocator private constructor() {

    private val factories = HashMap<Class<*>, Factory<*>>()
    private val instances = HashMap<Class<*>, Any>()

    /** A later registration of the same type replaces the factory and drops a cached instance. */
    @Synchronized
    fun <T : Any> register(type: Class<T>, factory: Factory<out T>) {
        factories[type] = factory
        instances.remove(type)
    }

    /**
     * The lock is reentrant, so a factory may look up the components it needs inside create().
     */
    @Synchronized
    private fun <T : Any> obtain(type: Class<T>): T {
        instances[type]?.let { return type.cast(it)!! }
        val factory = factories[type]
            ?: throw IllegalStateException("No factory registered for ${type.name}")
        val created = type.cast(factory.create())!!
        instances[type] = created
        return created
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(): ServiceLocator = instance

        @JvmStatic
        operator fun <T : Any> get(type: Class<T>): T = instance.obtain(type)
    }
}
