package foreground

/** Told when the app comes to the foreground (its first activity starts). */
fun interface ForegroundListener {
  fun onForeground()
}
