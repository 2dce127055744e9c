package app.documents2

import ru.mibevia.fines.R

/**
 * Id of the view that holds the main activity's fragments.
 */
object ContainerIds {
    const val container = R.id.container
}
