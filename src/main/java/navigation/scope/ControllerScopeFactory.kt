/*
 * A scope whose instance of type T is created from an activity.
 */
package navigation.scope

import com.norlavia.android.alrevio.AlrevioActivity

interface ControllerScopeFactory<T : ViewScope> : Scope<T> {

    fun createScope(activity: AlrevioActivity): T
}
