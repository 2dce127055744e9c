/*
 * Exposes a StubPushModule as a PushModule by returning the same instance.
 */
package notification.setup

import push.PushModule
import push.StubPushModule

class BindingFactory2 {
    fun providePushModuleStub(
        impl: StubPushModule
    ): PushModule {
        return impl
    }
}
