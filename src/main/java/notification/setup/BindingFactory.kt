/*
 * Exposes a PushClient as a PushModule by returning the same instance.
 */
package notification.setup

import app.di4.PushClient
import push.PushModule

class BindingFactory {
    fun providePushModule(
        impl: PushClient
    ): PushModule {
        return impl
    }
}
