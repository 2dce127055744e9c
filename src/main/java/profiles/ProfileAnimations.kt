package profiles

import ru.mibevia.fines.R

/**
 * Transition animations of the profile screen.
 */
object ProfileAnimations {
    const val enter = R.anim.profile_enter
    const val exit = R.anim.profile_exit
}
