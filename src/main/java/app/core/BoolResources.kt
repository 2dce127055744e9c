package app.core

import ru.mibevia.fines.R

/**
 * Boolean resources that vary with the screen.
 */
object BoolResources {
    const val tabletLayout = R.bool.tablet_layout
}
