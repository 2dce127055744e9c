package recycler

/**
 * The view type of the item at a position of a [DelegateAdapter].
 */
interface ItemViewTypeProvider {

  fun getItemViewType(position: Int): Int
}
