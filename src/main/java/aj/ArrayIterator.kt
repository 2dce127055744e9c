/*
 * Iterates an array in order, raising NoSuchElementException instead of an index error when read
 * past its end.
 */
package aj

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    /**
     * @throws NoSuchElementException
     */
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so index stays at array.size after a failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
