/*
 * App initializer that registers one new NpsLifecycleCallbacks with the Application for each call
 * to initialize.
 */
package app.startup

import android.app.Application

import startup.AppInitializer

class LifecycleRegistrar(
    private val application: Application
) : AppInitializer {

    override fun initialize() {
        application.registerActivityLifecycleCallbacks(NpsLifecycleCallbacks())
    }
}
