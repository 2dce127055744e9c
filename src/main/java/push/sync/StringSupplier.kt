package push.sync

/**
 * Supplies a string on demand each time get is called.
 */
interface StringSupplier {
    fun get(): String
}
