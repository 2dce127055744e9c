/*
 * Finds a segment index by a binary search over the directory entries of a SegmentedBytes.
 */
package text.utf8

import binary.SegmentedBytes

internal fun binarySearchInts(
    array: IntArray,
    value: Int,
    fromIndex: Int,
    toIndex: Int
): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift keeps the midpoint correct even when low + high overflows Int.
        val mid = (low + high).ushr(1)
        val midVal = array[mid]
        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid
        }
    }

    return -low - 1
}

internal fun findSegment(
    segment: SegmentedBytes,
    value: Int
): Int {
    // Searching for value + 1 and inverting a miss gives the first entry above value; e.g.
    // directory [3, 7] with value 3 searches for 4, misses with -2 and inverts to 1.
    val index = binarySearchInts(segment.directory(), value + 1, 0, segment.segments().size)
    return if (index < 0) index.inv() else index
}
