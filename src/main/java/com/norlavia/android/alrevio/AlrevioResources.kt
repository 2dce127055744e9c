package com.norlavia.android.alrevio

import ru.mibevia.fines.R

/**
 * Resources of the framework's window setup.
 */
object AlrevioResources {
    const val LAYOUT_ALREVIO = R.bool.alrevio_layout
}
