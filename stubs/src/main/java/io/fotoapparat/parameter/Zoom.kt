// Stand-in for Fotoapparat's Zoom (io.fotoapparat, not served by Maven Central): a camera without
// zoom, or one with zoom steps 0..maxZoom whose ratios (x100) are zoomRatios.
package io.fotoapparat.parameter

sealed class Zoom {
    object FixedZoom : Zoom()
    data class VariableZoom(val maxZoom: Int, val zoomRatios: List<Int>) : Zoom()
}
