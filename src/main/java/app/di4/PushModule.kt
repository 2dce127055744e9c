/*
 * Supplies the push client, exposes it as the PushSystem unchanged, and provides a do-nothing
 * cleanup callback and a scope registry setup.
 */
package app.di4

import app.action.ActionCallback
import android.content.Context
import inject.android.ScopeRegistry
import push.PushSystem
import push.messaging.ServiceScopeFactory
import push.scope.ServiceScope

class PushModule {

  fun providePushSystem(impl: PushClientImpl) : PushSystem = impl

  fun createPushClient(pushSystemId: String, context: Context) : PushClientImpl =
      PushClientImpl(pushSystemId, context)

  fun provideCleanupTask(): ActionCallback = ActionCallback {
    // No operation.
  }

  /**
   * The returned lambda runs with a ScopeRegistry as receiver and maps ServiceScope to the
   * injected factory.
   */
  fun provideScopeInitializer(serviceScopeFactory: ServiceScopeFactory<ServiceScope>): ScopeRegistry.() -> Unit = {
    register(ServiceScope::class) { serviceScopeFactory }
  }
}
