/*
 * Either a fixed zoom or a variable zoom that carries a maximum and a list of ratios, each with
 * its own readable toString.
 */
package app.camera2

sealed class Zoom {
    object FixedZoom : Zoom() {
        override fun toString(): String = "Zoom.FixedZoom"
    }

    data class VariableZoom(val maxZoom: Int, val zoomRatios: List<Int>) : Zoom() {
        override fun toString(): String = "Zoom.VariableZoom(maxZoom=$maxZoom, zoomRatios=$zoomRatios)"
    }
}
