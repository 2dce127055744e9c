package app.documents2

import ru.mibevia.fines.R

/**
 * Item ids of the fines list menu.
 */
object ViewIds {
    const val profile_action = R.id.profile_action
    const val add_document_action = R.id.add_document_action
}
