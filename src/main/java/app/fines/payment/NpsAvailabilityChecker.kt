/*
 * Decides whether NPS may be shown for a slug by combining feature flags, rate-app state and
 * whether the NPS manager has a model for that slug.
 */
package app.fines.payment

import app.nps4.NpsManager
import app.callbacks2.BooleanCallback

class NpsAvailabilityChecker(
    npsManagerProvider: () -> NpsManager,
    isNpsAvailableProvider: () -> Boolean,
    isRateAppShowedProvider: () -> Boolean,
    isLoadDetailRateAppEnabledProvider: () -> Boolean
) : BooleanCallback {
    /**
     * Each provider runs at most once, on first read, and its value is then kept for this
     * checker's lifetime.
     */
    private val npsManager by lazy(npsManagerProvider)
    private val isNpsAvailable by lazy(isNpsAvailableProvider)
    private val isRateAppShowed by lazy(isRateAppShowedProvider)
    private val isLoadDetailRateAppEnabled by lazy(isLoadDetailRateAppEnabledProvider)

    override fun onResult(slug: String, isDetailShowed: Boolean): Boolean {
        val afterRateLoadDetail = isDetailShowed && isRateAppShowed
        // Without a shown detail, the rate-app dialog is awaited only when it is enabled for detail loading
        val afterDetailLoad =
            !isDetailShowed && (!isLoadDetailRateAppEnabled || isRateAppShowed)
        // Because && short-circuits, the NPS manager is never created while isNpsAvailable is
        // false. For example, with no detail shown, the rate-app option enabled and rate-app not
        // yet shown, afterDetailLoad is false and the result is false.
        return isNpsAvailable && npsManager.hasModel(slug) && (afterRateLoadDetail || afterDetailLoad)
    }
}
