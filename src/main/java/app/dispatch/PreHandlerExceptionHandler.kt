package app.dispatch

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineExceptionHandler] that hands uncaught coroutine exceptions to the platform's
 * uncaught exception pre-handler.
 */
internal class PreHandlerExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /** Holds `this` until the lookup has run, afterwards the found method or null. */
    @Volatile
    private var _preHandler: Any? = this

    /**
     * Looks up the public static pre-handler getter once and caches the result.
     */
    private fun findPreHandler(): Method? {
        val currentPreHandler = _preHandler
        // A value other than `this` means the lookup already ran, so a cached null is returned
        // without looking up again.
        if (currentPreHandler !== this) return currentPreHandler as Method?
        val newPreHandler = try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            method.takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        } catch (t: Throwable) {
            // Any failure, such as a missing method, is cached as null like a non-public or
            // non-static getter, so the lookup is never retried.
            null
        }
        _preHandler = newPreHandler
        return newPreHandler
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The pre-handler is only invoked explicitly on API 26 and 27.
        if (Build.VERSION.SDK_INT in 26 until 28) {
            // The getter is static and takes a null receiver; a null or non-handler result means
            // nothing is called.
            findPreHandler()
                ?.invoke(null)
                ?.let { it as? Thread.UncaughtExceptionHandler }
                ?.uncaughtException(Thread.currentThread(), exception)
        }
    }

}
