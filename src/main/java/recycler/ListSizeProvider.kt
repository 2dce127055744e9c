package recycler

/**
 * The item count of a [DelegateAdapter], read each time the list asks for it.
 */
interface ListSizeProvider {

  fun getListSize(): Int
}
