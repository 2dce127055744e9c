package provider

/** Supplies a dependency when it is first needed. */
fun interface ActionProvider<T> {
    fun get(): T
}
