/*
 * Orders d_2 values ascending by e(), using d() only when e() ties; for example (e=15, d=30) sorts
 * before (e=15, d=60) and after (e=10, d=60).
 */
package app.camera.params

import app.camera2.d_2

object FpsRangeComparator : Comparator<d_2> {

    override fun compare(fpsRange1: d_2, fpsRange2: d_2): Int {
        val minFpsDifference = fpsRange1.e() compareTo fpsRange2.e()
        return if (minFpsDifference == 0) {
            fpsRange1.d() compareTo fpsRange2.d()
        } else {
            minFpsDifference
        }
    }
}
