package aj

/**
 * Shared zero-length result for every empty collection, so empty input allocates nothing.
 */
private val EMPTY: Array<Any?> = arrayOfNulls(0)

/**
 * Returns an array copy of [collection].
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    // The size and the iterator can disagree if the collection changes meanwhile; an already empty
    // iterator still gives an empty array.
    if (!iterator.hasNext()) return EMPTY
    var objects = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        objects[index++] = iterator.next()
        if (index >= objects.size) {
            if (!iterator.hasNext()) {
                return objects
            } else {
                // The iterator yielded more than size reported, so grow by about half. For index
                // 10, (31) ushr 1 = 15.
                var newSize = (index * 3 + 1) ushr 1
                if (newSize <= index) {
                    // If growth overflowed or gained nothing, cap at Int.MAX_VALUE - 2; beyond
                    // that cap no growth is possible.
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                objects = objects.copyOf(newSize)
            }
        } else if (!iterator.hasNext()) {
            // Fewer elements arrived than size reported, so trim to the count actually read.
            return objects.copyOf(index)
        }
    }
}

/**
 * Returns an array copy of [collection] with runtime type
 * equal to the runtime type of the specified array.
 * If the collection fits in the specified array, it is returned therein.
 * Otherwise, a new array is allocated with the runtime type of the specified array
 * and the size of the collection.
 *
 * If the collection fits in the specified array with room to spare
 * (i.e., the array has more elements than the collection), the element in
 * the array immediately following the end of the collection is set to `null`.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            @Suppress("UNCHECKED_CAST")
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            @Suppress("UNCHECKED_CAST")
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    var objects = array
    // Reflection keeps the runtime component type of array when a larger array is needed.
    if (size > objects.size) {
        @Suppress("UNCHECKED_CAST")
        objects = java.lang.reflect.Array.newInstance(
                objects.javaClass.componentType, size
        ) as Array<Any?>
    }
    var index = 0
    while (true) {
        objects[index++] = iterator.next()
        if (index >= objects.size) {
            if (!iterator.hasNext()) {
                return objects
            } else {
                var newSize = (index * 3 + 1) ushr 1
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                objects = objects.copyOf(newSize)
            }
        } else if (!iterator.hasNext()) {
            // Only the caller's array gets a null terminator after the last element. Here index <
            // objects.size, so the write is in bounds.
            if (objects === array) {
                objects[index] = null
            } else {
                return objects.copyOf(index)
            }
            return objects
        }
    }
}
