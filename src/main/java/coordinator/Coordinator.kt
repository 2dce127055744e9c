package coordinator

/**
 * A component that the ServiceLocator builds and hands out. Components have no stub result unless
 * they supply one.
 */
interface Coordinator {

    interface CoordinatorResult

    fun getStubResult(): CoordinatorResult? = null
}
