package locator

/** Builds one component for the ServiceLocator. */
fun interface Factory<T> {
    fun create(): T
}
