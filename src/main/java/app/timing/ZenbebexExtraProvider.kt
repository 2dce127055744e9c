package app.timing

/** Adds one extra key/value to every recorded zenbebex event. */
interface ZenbebexExtraProvider {
    val extraParam: Pair<String, String>
}
