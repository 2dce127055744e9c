package foreground

/** Told when the app goes to the background (its last activity stops). */
fun interface BackgroundListener {
  fun onBackground()
}
