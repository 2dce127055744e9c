package app.core

import android.content.Context

/** The application Context for code that has no other way to reach it; the Application sets it at start. */
object AppContext {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = checkNotNull(context) { "AppContext.init was not called" }
}
