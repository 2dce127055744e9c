/*
 * Write-only sink for T; contravariant, so ValueSetter<Any> serves as ValueSetter<String>.
 */
package setter

interface ValueSetter<in T> {
    fun setValue(value: T)
}
