package app.payment

import ru.mibevia.fines.R

/**
 * The NPS survey's title, handed to the router as its request code (the module resolves it as a
 * string resource).
 */
object NpsTrigger {
    const val TOOLBAR_BACK = R.string.nps_title
}
