package nm

import ru.mibevia.fines.R

/**
 * String resources naming the screen-open analytics event.
 */
object OpenScreenRes {
    const val action = R.string.analytics_action_screen
    const val category = R.string.analytics_open_screen
}
