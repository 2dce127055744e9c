/*
 * Single-method contract for choosing a Market.
 */
package app.market

import app.store.Market

interface MarketDecider {
	fun decideMarket(): Market
}
