package app.documents2

import ru.mibevia.fines.R

/**
 * Layout of the main fines activity.
 */
object LayoutIds {
    const val main = R.layout.activity_fines
}
