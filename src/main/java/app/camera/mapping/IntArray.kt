/*
 * Maps an int array's first two entries to FpsRange min and max.
 */
package app.camera.mapping

import app.camera2.FpsRange

internal fun IntArray.toRange(): FpsRange {
    return FpsRange(min = this[0], max = this[1])
}
