/*
 * Supplies the NameProvider name by asking the ring repository to resolve it on each call; the
 * result may be null.
 */
package app.startup

import app.device.RingRepository
import app.di2.NameProvider

class RingTitleProvider(
    private val ringRepository: RingRepository
) : NameProvider {

    override fun getName(): String? {
        return ringRepository.resolveRing()
    }
}
