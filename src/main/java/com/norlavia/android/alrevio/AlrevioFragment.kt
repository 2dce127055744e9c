/*
 * Base fragment that keeps its own state registry and takes the router, request factory,
 * permission factory and window config from its hosting activity. Dialogs and the back controller
 * are created per view on first request and dropped in onDestroyView. The back controller joins
 * level 1 of the activity's dispatcher. Menu providers are added to the activity's menu host and
 * removed when the view that added them is destroyed.
 */
package com.norlavia.android.alrevio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.activityresult.ActivityRequestFactory
import app.activityresult.ActivityRouter
import app.menu.MenuHost
import app.permission.PermissionRequest
import app.ui.insets.WindowHost
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import com.norlavia.android.alrevio.controller.back.LifecycleAwareBackButtonController
import com.norlavia.android.alrevio.dialog.DialogRegistry
import com.norlavia.android.alrevio.menu.OptionsMenuHost
import state.StateRegistry2
import toast.ActivityToaster
import toast.Toaster

/**
 * The base of every fragment screen, hosted by an [AlrevioActivity]. It keeps its own state store
 * across recreation; its dialogs, back handlers and menus last as long as its view.
 */
abstract class AlrevioFragment : Fragment(), AlrevioProvider {

    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private lateinit var rootStateRegistry: StateRegistry2
    /**
     * Cached for the current view only. They are cleared in onDestroyView, so the next view gets
     * fresh ones bound to its own lifecycle.
     */
    private var dialogs: DialogRegistry? = null
    private var backController: BackButtonRegistry? = null

    /**
     * Throws if the fragment is detached, or if its activity is not an AlrevioActivity.
     */
    private val host: AlrevioActivity
        get() = requireActivity() as AlrevioActivity

    /**
     * The lifecycle of the current view; valid from [createView] on.
     */
    val viewLifecycle: Lifecycle
        get() = viewLifecycleOwner.lifecycle

    /**
     * Same lifecycle as viewLifecycle.
     */
    val lifecycleOwnerLifecycle: Lifecycle
        get() = viewLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The registry is restored from this fragment's own saved bundle, not the activity's.
        rootStateRegistry = StateRegistry2(savedInstanceState?.getBundle(STATE_KEY))
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(STATE_KEY, rootStateRegistry.save())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createView(inflater, container, savedInstanceState)

    /**
     * Builds the fragment's view and wires it; null shows no view.
     */
    open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    override fun onDestroyView() {
        super.onDestroyView()
        dialogs = null
        backController = null
    }

    override fun stateRegistry(): StateRegistry2 = rootStateRegistry

    override fun stateRegistry(name: String): StateRegistry2 = rootStateRegistry.named(name)

    fun getNamedStore(name: String): StateRegistry2 = rootStateRegistry.named(name)

    fun store(name: String): StateRegistry2 = rootStateRegistry.named(name)

    /**
     * Dismisses the dialogs shown through it when the view is destroyed.
     */
    override fun dialogRegistry(): DialogRegistry =
        dialogs ?: DialogRegistry(viewLifecycle).also { dialogs = it }

    override fun activityRouter(): ActivityRouter = host.activityRouter()

    fun countingActivityRequestFactory(): ActivityRequestFactory = host.countingActivityRequestFactory()

    override fun permissionRequestFactory(): PermissionRequest.PermissionRequestFactory = host.permissionRequestFactory()

    /**
     * A new toaster is made on every call.
     */
    override fun toaster(): Toaster = ActivityToaster(this)

    fun windowConfig(): WindowHost = host.windowConfig()

    /**
     * Back handlers asked before the activity's own while the view is started.
     */
    fun backButtonController(): BackButtonRegistry = backController ?: run {
        val controller = LifecycleAwareBackButtonController(viewLifecycle)
        // Every fragment adds its controller to the host's level-1 registry.
        val hostController = host.controllerAt(FRAGMENT_BACK_LEVEL)
        hostController.add(controller)
        // Removed when the view is destroyed, so the host keeps no controller of a dead view.
        viewLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                hostController.remove(controller)
            }
        })
        backController = controller
        controller
    }

    fun createController(): BackButtonRegistry = backButtonController()

    /**
     * Adds menus to the activity's options menu until the view is destroyed.
     */
    fun optionsMenuHost(): MenuHost {
        // The activity's menuHost is built as an OptionsMenuHost, which is why this cast holds.
        val activityHost = host.optionsMenuHost() as OptionsMenuHost
        // Captured now, so providers added later are still tied to this view's lifecycle.
        val lifecycle = viewLifecycle
        return MenuHost { provider ->
            activityHost.addMenuProvider(provider)
            // Each provider gets its own observer and is removed on that view's destroy.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    activityHost.removeMenuProvider(provider)
                }
            })
        }
    }

    private companion object {
        const val STATE_KEY = "alrevio_state_registry"
        /**
         * Kept apart from the activity's default level 0.
         */
        const val FRAGMENT_BACK_LEVEL = 1
    }
}
