/*
 * Starts coroutines by resuming them with Unit through their interceptor in cancellable mode. Any
 * exception thrown while starting goes to the completion and is then rethrown.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * The receiver is an already created coroutine, so only the dispatch of its first step happens
 * here.
 */
fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

fun <T, R> (suspend (R) -> T).startCoroutineCancellableOnCancel(

    receiver: R,

    completion: Continuation<T>,

    onCancellation: ((Throwable) -> Unit)? = null

) {
    try {
        // Creates the coroutine from the block and receiver, then passes onCancellation on to the
        // cancellable resume.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}

// Reports the failure to the completion and rethrows it to the caller.
private fun Continuation<*>.resumeWithException(e: Throwable) {
    resumeWith(Result.failure(e))
    throw e
}
