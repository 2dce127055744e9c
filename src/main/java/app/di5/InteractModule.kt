/*
 * Supplies interaction handlers by asking a provider of AppComponent for the component and taking
 * one of its checkers.
 */
package app.di5

import app.di7.AppComponent
import services.InteractHandler
import locator.LazyProvider

class InteractModule {
    fun createAppInteractScopeProvider():
        LazyProvider<AppComponent>
    {
        return LazyProvider(AppComponent::class.java)
    }

    fun provideInteractHandler(
        appInteractScopeProvider: LazyProvider<AppComponent>,
    ): InteractHandler {
        // get() runs when a handler is requested, not when the provider is created, and both
        // handlers draw from this one provider.
        return appInteractScopeProvider.get().huaweiChecker
    }

    fun provideInteractListener(
        appInteractScopeProvider: LazyProvider<AppComponent>,
    ): InteractHandler {
        return appInteractScopeProvider.get().googleChecker
    }

}
