/*
 * Fetches the factory registered for the component class; the cast checks ServiceScopeFactory but
 * not its Component type.
 */
package push.messaging

import inject.android.AlrevioInjector
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <Component : ServiceComponentHolder> AlrevioInjector.findServiceScope(
    serviceScopeKClass: KClass<Component>
): ServiceScopeFactory<Component> {
    return getScopeFactory(serviceScopeKClass) as ServiceScopeFactory<Component>
}
