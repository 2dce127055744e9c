package aj

/**
 * Exposes the Java class it is based on.
 */
interface d_2 : gj.c_2 {
    /**
     * The Java class object (`Class<>` instance).
     */
    val jClass: Class<*>
}
