package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /** Dispatcher on the main looper, or null when it could not be created. */
    @JvmField
    val mainDispatcher: HandlerDispatcher? = try {
        // Any failure while creating the handler, including a reflective one, leaves
        // mainDispatcher null instead of failing this object's initialisation.
        val handler = createMainHandler(Looper.getMainLooper(), true)
        HandlerContext(handler)
    } catch (e: Throwable) {
        null
    }

    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // Asynchronous handlers are created reflectively: a factory method from API 28, a hidden constructor before.
        if (Build.VERSION.SDK_INT >= 28) {
            val asyncMethod = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            // createAsync is static, so it is invoked with a null receiver.
            return asyncMethod.invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor the handler is a regular synchronous one.
            return Handler(looper)
        }
        // Arguments: the looper, no callback, and true for asynchronous.
        return constructor.newInstance(looper, null, true)
    }

}
