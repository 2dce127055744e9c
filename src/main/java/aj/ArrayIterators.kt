package aj

/**
 * Returns an [Iterator] over the elements of [array].
 */
fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
