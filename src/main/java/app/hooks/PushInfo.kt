package app.hooks

/** The push registration token of this install; null while there is none. */
fun interface PushInfo {

    fun getToken(): String?
}
