/*
 * Sends two post-lifecycle events to every listener, in list order: POST_CREATE calls onStart on
 * each listener, and POST_RESUME calls onStop on each.
 */
package app.callbacks4

class LifecycleDispatcher(private val listeners: List<LifecycleCallbacks>) {

    fun dispatch(event: PostLifecycleEvent) {
        when (event) {
            PostLifecycleEvent.POST_CREATE -> listeners.forEach { it.onStart() }
            PostLifecycleEvent.POST_RESUME -> listeners.forEach { it.onStop() }
        }
    }

    enum class PostLifecycleEvent {
        POST_CREATE,
        POST_RESUME
    }
}
