/*
 * Picks the Market from mobile-services availability: Google first, then Huawei, and Google again
 * when neither is available.
 */
package app.market

import app.store.Market
import services.InteractHandler

class ServicesMarketDecider constructor(
	private val googleServicesAvailabilityProvider: InteractHandler,
	private val huaweiServicesAvailabilityProvider: InteractHandler
) : MarketDecider {
	
	override fun decideMarket(): Market {
		return if (googleServicesAvailabilityProvider.available()) {
			Market.Google
		} else if (huaweiServicesAvailabilityProvider.available()) {
			Market.Huawei
		} else {
			Market.Google
		}
	}
}
