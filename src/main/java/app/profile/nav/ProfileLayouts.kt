/*
 * Gives names to the layout resource ids that the profile screens inflate, including the document
 * edit and vehicle edit fragments.
 */
package app.profile.nav

import ru.mibevia.fines.R

/**
 * Layouts of the profile screens.
 */
object ProfileLayouts {
    const val PROFILE_FRAGMENT = R.layout.profile_fragment
    const val activity_profile = R.layout.activity_profile
    const val fragment_add_first_document = R.layout.fragment_add_first_document
    const val fragment_edit_document = R.layout.fragment_edit_document
    const val profile = R.layout.profile
    const val vehicle_edit_fragment = R.layout.vehicle_edit_fragment
}
