/*
 * Gives names to the view ids in the profile screens' layouts, so code can find views through
 * these constants.
 */
package app.profile.nav

import ru.mibevia.fines.R

/**
 * View ids of the profile screens.
 */
object ProfileIds {
    const val PROFILE_ADD_CAR_BUTTON = R.id.profile_add_car_button
    const val PROFILE_CARS_RV = R.id.profile_cars_rv
    /**
     * TOOLBAR and toolbar point to the same id, so either name finds the same view.
     */
    const val TOOLBAR = R.id.toolbar
    const val check_fines_button = R.id.check_fines_button
    const val container = R.id.container
    const val enter_car_number_edit = R.id.enter_car_number_edit
    const val hint_view = R.id.hint_view
    const val illegal_car_info_warning = R.id.illegal_car_info_warning
    const val keyboard_view = R.id.keyboard_view
    const val license_check_fines_button = R.id.license_check_fines_button
    const val license_number_edit = R.id.license_number_edit
    const val logo_view = R.id.logo_view
    const val placeholder = R.id.placeholder
    const val profile_cards_rv = R.id.profile_cards_rv
    const val recognizer = R.id.recognizer
    const val registration_number_edit = R.id.registration_number_edit
    const val skip_button = R.id.skip_button
    const val toolbar = R.id.toolbar
}
