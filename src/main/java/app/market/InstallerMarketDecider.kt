/*
 * Chooses the store Market from the recorded installer package, falling back to a services-based
 * decider when that does not fit.
 */
package app.market

import installation.InstallerAware
import app.installer.InstallerMapper
import app.store.Market
import app.packages.PackageChecker

class InstallerMarketDecider constructor(
	private val installerStorage: InstallerAware,
	private val mapper: InstallerMapper,
	private val mobileServicesMarketDecider: MarketDecider,
	private val appAvailabilityProvider: PackageChecker
) : MarketDecider {
	
	override fun decideMarket(): Market {
		val installerMarket =
			mapper.map(installerStorage.installerPackage)
		
		// The fallback is used when the installer maps to Market.Unknown or when the mapped
		// market's package is not installed on the device.
		return if (installerMarket is Market.Unknown ||
				   !appAvailabilityProvider.isInstalled(
					   installerMarket.packageName
				   )
		) {
			mobileServicesMarketDecider.decideMarket()
		} else {
			installerMarket
		}
	}
}
