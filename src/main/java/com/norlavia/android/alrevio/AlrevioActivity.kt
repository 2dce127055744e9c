/*
 * Base activity that wires the per-screen services: a state registry saved under STATE_KEY, a
 * leveled back dispatcher, dialogs, two options-menu sources, a router, a request factory and a
 * permission manager. Many of these are lazy and built on first request. System callbacks for
 * results, permission results, back presses and menus go to these objects first, and the
 * superclass gets what they decline. The state registry accessors are valid only after onCreate
 * has run.
 */
package com.norlavia.android.alrevio

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.activityresult.ActivityRequestFactory
import app.activityresult.ActivityRequestRouterImpl
import app.activityresult.ActivityRouter
import app.activityresult.ActivityRouterImpl
import app.activityresult.ThrottledActivityRouter
import app.intent.ActivityResultListener
import app.intent.ActivityResultObservable
import app.menu.MenuHost
import app.permission.PermissionRequest
import app.permission.PermissionRequestManager
import app.permission.PermissionSetImpl
import app.requestcodes.RequestCodeFactory
import app.ui.insets.WindowHost
import app.ui.insets.WindowSystemBars
import app.ui.insets.WindowThemeParams
import com.norlavia.android.alrevio.controller.back.BackButtonControllerProvider
import com.norlavia.android.alrevio.controller.back.BackButtonDispatcher
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import com.norlavia.android.alrevio.controller.back.LifecycleBackButtonControllerFactory
import com.norlavia.android.alrevio.dialog.DialogRegistry
import com.norlavia.android.alrevio.menu.OptionsMenuHost
import app.menu.ActivityMenuRegistry
import permission.ActivityPermissionChecker
import permission.ActivityPermissionRequester
import permissions.SharedPrefsPermissionStore
import state.StateRegistry2
import toast.ActivityToaster
import toast.Toaster

/**
 * The base of every screen: it keeps the screen's state store across recreation, dismisses its
 * dialogs on destroy, passes back presses, activity results, permission results and options menu
 * taps to what the screen registered, and hands out the routers built on itself.
 */
abstract class AlrevioActivity : AppCompatActivity(), AlrevioComponent, ActivityResultObservable,
    BackButtonControllerProvider {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootStateRegistry: StateRegistry2
    private val resultListeners = ArrayList<ActivityResultListener>()
    /**
     * Each level gets its own registry, tied to this activity's lifecycle. Level 0 is the default,
     * and fragments use level 1.
     */
    private val backButtonDispatcher = BackButtonDispatcher(LifecycleBackButtonControllerFactory(lifecycle))
    private val dialogs by lazy { DialogRegistry(lifecycle) }
    /**
     * A menu change calls invalidateOptionsMenu, so the menu is rebuilt through
     * onCreateOptionsMenu.
     */
    private val menuHost = OptionsMenuHost { invalidateOptionsMenu() }
    private val menus by lazy { ActivityMenuRegistry { invalidateOptionsMenu() } }
    /**
     * Built on first use, after construction, so this activity is fully set up as its context.
     */
    private val router: ActivityRouter by lazy {
        ThrottledActivityRouter(ActivityRouterImpl(this, ActivityRequestRouterImpl(this), this))
    }
    private val requestFactory by lazy {
        // Activity request codes count up from 1000, and permission request codes from 2000.
        ActivityRequestFactory(ActivityRequestRouterImpl(this), this, FIRST_ACTIVITY_REQUEST_CODE)
    }
    private val permissionManager by lazy {
        // The manager and the permission set factory share this one store.
        val store = SharedPrefsPermissionStore { this }
        PermissionRequestManager(
            RequestCodeFactory(FIRST_PERMISSION_REQUEST_CODE),
            ActivityPermissionRequester(this),
            store,
            PermissionSetImpl.PermissionSetFactoryImpl(ActivityPermissionChecker(this), store)
        )
    }
    private val activityToaster by lazy { ActivityToaster(this) }
    private val windowBars by lazy { WindowSystemBars(this) }

    val permissionHelper by lazy { LaunchQueue(router) }

    /**
     * The root state store, under the name some screens use for it.
     */
    val stateStore: StateRegistry2
        get() = rootStateRegistry

    /**
     * On a first launch there is no saved bundle, so the registry starts from null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Made before super.onCreate, so restored fragments already find it.
        rootStateRegistry = StateRegistry2(savedInstanceState?.getBundle(STATE_KEY))
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under STATE_KEY, the key onCreate reads back after recreation.
        outState.putBundle(STATE_KEY, rootStateRegistry.save())
    }

    override fun stateRegistry(): StateRegistry2 = rootStateRegistry

    /**
     * Gives the store under the given name inside the root registry.
     */
    override fun stateRegistry(name: String): StateRegistry2 = rootStateRegistry.named(name)

    fun stateStore(): StateRegistry2 = rootStateRegistry

    fun getNamedStore(name: String): StateRegistry2 = rootStateRegistry.named(name)

    override fun dialogRegistry(): DialogRegistry = dialogs

    override fun activityRouter(): ActivityRouter = router

    /**
     * One factory per screen, so request codes count up and never repeat within it.
     */
    fun countingActivityRequestFactory(): ActivityRequestFactory = requestFactory

    override fun permissionRequestFactory(): PermissionRequest.PermissionRequestFactory = permissionManager

    override fun toaster(): Toaster = activityToaster

    fun optionsMenuHost(): MenuHost = menuHost

    /** The options menu's widget factories, stacked in the order added. */
    internal fun menuRegistry(): ActivityMenuRegistry = menus

    /**
     * The screen's window: bar heights, display size, window flags.
     */
    override fun windowConfig(): WindowHost = windowBars

    /**
     * The window flags (fullscreen, translucent bars) of the screen's theme.
     */
    @JvmName("getThemeWrapper")
    internal fun getThemeWrapper(): WindowThemeParams = WindowThemeParams(theme)

    /**
     * The back handlers of the default level.
     */
    fun backButtonController(): BackButtonRegistry = controllerAt(0)

    /**
     * Same as backButtonController: the default level 0.
     */
    override fun createController(): BackButtonRegistry = controllerAt(0)

    /**
     * Creates the registry for a level on its first request and reuses it after that.
     */
    override fun controllerAt(level: Int): BackButtonRegistry = backButtonDispatcher.getOrCreateController(level)

    override fun addResultListener(listener: ActivityResultListener) {
        resultListeners.add(listener)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is copied first, so a listener that adds another during dispatch does not hit a
        // ConcurrentModificationException.
        resultListeners.toList().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A request code the permission manager recognises is consumed here. Any other code goes
        // to the default handling.
        if (!permissionManager.handleResult(requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Default back handling runs only when no registered handler took the press.
        if (!backButtonDispatcher.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The non-short-circuit or makes both sources inflate their items even when the first one
        // added some.
        val created = menuHost.createMenu(menu, menuInflater) or menus.inflateMenu(menu, menuInflater)
        // Returns true if either source or the superclass created items.
        return super.onCreateOptionsMenu(menu) || created
    }

    /**
     * The menu host is asked first, then the registry, then the superclass; the first that handles
     * the tap stops the rest.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        menuHost.onItemSelected(item) || menus.onMenuItemSelected(item) || super.onOptionsItemSelected(item)

    private companion object {
        // The fragment uses the same key, but each writes to its own outState bundle.
        const val STATE_KEY = "alrevio_state_registry"
        const val FIRST_ACTIVITY_REQUEST_CODE = 1000
        const val FIRST_PERMISSION_REQUEST_CODE = 2000
    }
}
