package app.rating

import app.rateapp.AppVersionPrefs
import app.rateapp.RateAppPrefs
import startup.AppInitializer
import review.ReviewRepository

/**
 * [AppInitializer] that updates the rate-app flag and requests review info while it is set.
 */
class RateAppInitializer(
    private val rateAppRepository: RateAppPrefs,
    private val versionRepository: AppVersionPrefs,
    private val googleRateAppRepository: ReviewRepository,
) : AppInitializer {

    override fun initialize() {
        // Re-enable the rate-app prompt once per new version code.
        if (137 != versionRepository.getAppVersion()) {
            rateAppRepository.setShouldShowRateApp(true)
            versionRepository.setAppVersion(137)
        }
        // Review info is requested on every start while the flag stays set, not just after an
        // update.
        if (rateAppRepository.shouldShowRateApp()) {
            googleRateAppRepository.requestReviewInfo()
        }
    }
}
