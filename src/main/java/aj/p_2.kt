package aj

/**
 * A [d_2] for a Java class, used when Kotlin reflection is not available.
 */
class p_2(override val jClass: Class<*>, private val moduleName: String) : d_2 {
    /**
     * Equality and hash depend only on jClass; moduleName affects neither.
     */
    override fun equals(other: Any?): Boolean = other is p_2 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
