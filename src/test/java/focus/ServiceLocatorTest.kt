/*
 * Checks the ServiceLocator's lazy singletons. Factories registered on the shared instance run
 * only at the first lookup, and each result is cached. A factory may look up another type through
 * the static get(). An unregistered type throws IllegalStateException.
 */
package focus

import locator.LazyProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ServiceLocatorTest {

    private class Engine
    private class Car(val engine: Engine)
    private class Missing

    @Test
    fun buildsOnFirstLookupOnlyAndCachesWhatFactoriesLookUp() {
        var engines = 0
        var cars = 0
        val locator = ServiceLocator.getInstance()
        // Car is registered before Engine; this works because the Engine lookup happens only when
        // the Car factory runs.
        locator.register(Car::class.java) { cars++; Car(ServiceLocator.get(Engine::class.java)) }
        locator.register(Engine::class.java) { engines++; Engine() }
        val lazyCar = LazyProvider(Car::class.java)
        // Creating the LazyProvider alone builds nothing.
        assertEquals(0, cars)

        val car = lazyCar.get()
        assertSame(car, ServiceLocator.get(Car::class.java))
        assertSame(car.engine, ServiceLocator.get(Engine::class.java))
        assertEquals(1, cars)
        assertEquals(1, engines)
    }

    @Test(expected = IllegalStateException::class)
    fun unregisteredTypeFails() {
        ServiceLocator.get(Missing::class.java)
    }
}
