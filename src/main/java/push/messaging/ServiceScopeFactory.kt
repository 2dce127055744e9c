/*
 * A scope that builds its component for a given messaging service.
 */
package push.messaging

import navigation.scope.Scope

interface ServiceScopeFactory<Component : ServiceComponentHolder> : Scope<Component> {

    fun create(messagingService: BaseMessagingService): Component

}
