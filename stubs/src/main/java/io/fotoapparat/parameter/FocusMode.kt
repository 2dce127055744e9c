// Stand-in for Fotoapparat's FocusMode (io.fotoapparat, not served by Maven Central): the focus
// modes the app selects from, each by its android.hardware.Camera parameter value.
package io.fotoapparat.parameter

sealed class FocusMode(internal val cameraValue: String) {
    object ContinuousFocusPicture : FocusMode("continuous-picture")
    object Auto : FocusMode("auto")
    object Fixed : FocusMode("fixed")
    object Infinity : FocusMode("infinity")

    internal companion object {
        fun fromCameraValue(value: String): FocusMode? =
            listOf(ContinuousFocusPicture, Auto, Fixed, Infinity).firstOrNull { it.cameraValue == value }
    }
}
