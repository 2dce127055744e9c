/*
 * Derives a BackgroundExecutor from an existing one, keeping its on-demand executor, callback
 * executor and exception listener but sending pooled work to a single-thread ZenbebexBgTaskPool.
 */
package app.zenbebex

import app.background.BackgroundExecutor

class ZenbebexBgProvider(
    private val bg: BackgroundExecutor,
    private val zenbebexBgTaskPoolExecutor: ZenbebexBgTaskPool = ZenbebexBgTaskPool(bg.exceptionListener, false)
) {

    /**
     * Every call builds a new executor, and all of them share the one pool given at construction.
     */
    fun buildBg(): BackgroundExecutor {
        return BackgroundExecutor.Builder()
            .onDemandExecutor(bg.onDemandExecutor)
            .callbackExecutor(bg.callbackExecutor)
            .exceptionListener(bg.exceptionListener)
            .poolExecutor(zenbebexBgTaskPoolExecutor)
            .build()
    }
}
