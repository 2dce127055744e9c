package com.norlavia.android.alrevio.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.menu.MenuHost
import menu.MenuProvider

/**
 * The options menu of one activity: each added provider's menu is inflated into it, and a tap goes
 * to the providers, the latest added first.
 */
class OptionsMenuHost(private val invalidateMenu: () -> Unit) : MenuHost {

    private val providers = ArrayList<MenuProvider>()

    override fun addMenuProvider(provider: MenuProvider) {
        providers.add(provider)
        invalidateMenu()
    }

    fun removeMenuProvider(provider: MenuProvider) {
        if (providers.remove(provider)) invalidateMenu()
    }

    /**
     * False when no provider is added, so no menu shows.
     */
    fun createMenu(menu: Menu, inflater: MenuInflater): Boolean {
        providers.forEach {
            inflater.inflate(it.menuRes, menu)
            it.createMenu(menu)
        }
        return providers.isNotEmpty()
    }

    fun onItemSelected(item: MenuItem): Boolean = providers.asReversed().any { it.onItemSelected(item) }
}
