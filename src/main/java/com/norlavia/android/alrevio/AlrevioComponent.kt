package com.norlavia.android.alrevio

import app.ui.insets.WindowHost

/**
 * What a screen component takes from its activity: AlrevioProvider's helpers and the window.
 */
interface AlrevioComponent : AlrevioProvider {
    fun windowConfig(): WindowHost
}
