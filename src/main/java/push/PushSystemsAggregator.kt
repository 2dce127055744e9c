/*
 * Narrows the configured push systems to those that are enabled and currently available.
 */
package push

class PushSystemsAggregator(
    private val providers: List<PushSystemSettings>
) : PushSystemsProvider {

    override fun getPushSystems(): MutableList<PushSystem> {
        val pushSystems = arrayListOf<PushSystem>()
        providers.forEach {
            // The checks run again on every call, and availability is only asked for when the
            // project is enabled; the result keeps the order of providers.
            if (it.pushProject.isEnabled() && it.availabilityProvider.available()) {
                pushSystems.add(it.pushSystem)
            }
        }
        return pushSystems
    }
}
