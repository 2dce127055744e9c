package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay

/**
 * Base type of the dispatchers that run coroutines through an Android handler.
 */
sealed class HandlerDispatcher : CoroutineDispatcher(), Delay
