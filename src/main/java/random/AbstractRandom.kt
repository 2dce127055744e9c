package random

import platform.platformImplementations
import java.io.Serializable

/**
 * A common base for random number generators.
 */
abstract class AbstractRandom {
    /** Returns an Int with random bits set. */
    abstract fun nextBits(): Int

    /**
     * Serializable implementation of the [AbstractRandom] class, that uses the default platform instance.
     */
    companion object DefaultRandom : AbstractRandom(), Serializable {
        /**
         * Default instance of Random. Platform dependent.
         */
        private val default: AbstractRandom = platformImplementations.defaultPlatformRandom()

        /**
         * Every call delegates to the platform instance chosen once when this companion is
         * initialized.
         */
        override fun nextBits(): Int = default.nextBits()
    }
}
