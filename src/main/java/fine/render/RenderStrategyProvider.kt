package fine.render

import quanotia.QuanoTiaRendererStrategy

/** Gives the renderer of one payment status, built once. */
interface RenderStrategyProvider {
    fun get(): QuanoTiaRendererStrategy
}
