/*
 * An activity base that builds its scope in onCreate from the injector's factory for its scope
 * class. It shows the scope's view when there is one, and then calls the scope's router in
 * onPostCreate.
 */
package inject.android

import android.os.Bundle
import com.norlavia.android.alrevio.AlrevioActivity
import kotlin.reflect.KClass
import navigation.scope.ViewScope

abstract class ScopedActivity<SCOPE : ViewScope>(private val scopeKClass: KClass<SCOPE>) : AlrevioActivity() {

    private var scope: SCOPE? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scope = AlrevioInjector
            .getActivityScopeFactory(scopeKClass)
            .createScope(this)
        this.scope = scope
        val view = scope.view
        if (view != null) {
            setContentView(view)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The null check skips the router when no scope was stored.
        val router = scope?.router
        router?.call()
    }
}
