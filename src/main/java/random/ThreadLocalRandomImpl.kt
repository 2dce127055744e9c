/*
 * Serves its Random from an ImplStorage, fetched again on each access.
 */
package random

import java.util.Random

internal class ThreadLocalRandomImpl : PlatformRandom() {

    private val implStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get()
}
