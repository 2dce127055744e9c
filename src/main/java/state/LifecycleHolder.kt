package state

/**
 * Keeps state properties across recreation: a registered property gets back the value it held
 * when the screen's state was saved.
 */
interface LifecycleHolder {

    fun register(property: StateProperty<*>)

    /**
     * Keeps a WebView's history: it is written when the state is saved and handed back on
     * recreation.
     */
    fun register(handler: WebViewStateHandler) = register(object : StateProperty<android.os.Bundle?>("web_view_state") {
        override fun get(): android.os.Bundle? = android.os.Bundle().also { handler.saveState(it) }
        override fun set(value: android.os.Bundle?) = handler.restoreState(value)
    })

    /**
     * True when this holder was created from saved state, i.e. after recreation.
     */
    fun isSet(): Boolean
}
