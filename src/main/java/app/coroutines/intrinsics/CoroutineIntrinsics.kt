/*
 * Turns a suspend lambda with receiver into a coroutine continuation without going through any
 * interceptor. The suppressions give access to internal stdlib continuation classes. A lambda
 * compiled as BaseContinuationImpl builds its own continuation through create. Any other lambda is
 * wrapped in one of two small state machines: one for an empty context and one for any other
 * context. The caller starts the coroutine by resuming the returned continuation with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
  receiver: R,
  completion: Continuation<T>
): Continuation<Unit> {
  // Later steps chain to the continuation returned by the debug probe hook instead of to the raw
  // completion.
  val probeCompletion = probeCoroutineCreated(completion)
  return if (this is BaseContinuationImpl)
    create(receiver, probeCompletion)
  else {
    val context = probeCompletion.context
    // RestrictedContinuationImpl is only usable with an empty context, so any other context needs
    // the ContinuationImpl-based wrapper.
    if (context === EmptyCoroutineContext)
      UninterceptedCoroutine(probeCompletion, this, receiver)
    else
      InterceptedCoroutine(probeCompletion, context, this, receiver)
  }
}

/**
 * Only ContinuationImpl can be wrapped by the context's interceptor; any other continuation comes
 * back unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
  (this as? ContinuationImpl)?.intercepted() ?: this

private class UninterceptedCoroutine<R, T>(
  completion: Continuation<T>,
  private val block: suspend R.() -> T,
  private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {

  /**
   * State of the wrapper: 0 means not started, 1 means the block suspended, and 2 means it has
   * completed.
   */
  private var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    when (label) {
      0 -> {
        label = 1
        result.getOrThrow() // Rethrow exception if this is the case
        // The block returns either its value or COROUTINE_SUSPENDED, and BaseContinuationImpl
        // decides from that whether to complete now.
        return (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
      }
      1 -> {
        label = 2
        return result.getOrThrow() // this is the result if the block had suspended
      }
      else -> error("This coroutine had already completed")
    }
  }
}

private class InterceptedCoroutine<R, T>(
  completion: Continuation<T>,
  context: CoroutineContext,
  private val block: suspend R.() -> T,
  private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {

  /**
   * Same states as the uninterrupted wrapper: 0 not started, 1 block suspended, 2 done.
   */
  private var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    when (label) {
      0 -> {
        label = 1
        result.getOrThrow() // Rethrow exception if this is the case
        return (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
      }
      1 -> {
        label = 2
        return result.getOrThrow() // this is the result if the block had suspended
      }
      else -> error("This coroutine had already completed")
    }
  }
}
