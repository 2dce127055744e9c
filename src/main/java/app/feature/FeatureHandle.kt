package app.feature

/** A feature's current value: each read of [value] asks the supplier anew. */
class FeatureHandle<T>(private val supplier: () -> T) {
    val value: T
        get() = supplier()
}
