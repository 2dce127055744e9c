package app.stat

/** Key/value stats the crash reporter sets as custom keys before it reports an error. */
fun interface AdditionalStatProvider {
    fun getData(): Map<String, Any>
}
