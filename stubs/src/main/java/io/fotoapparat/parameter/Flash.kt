// Stand-in for Fotoapparat's Flash (io.fotoapparat, not served by Maven Central): the flash modes,
// each by the android.hardware.Camera parameter value it stands for.
package io.fotoapparat.parameter

sealed class Flash(internal val cameraValue: String) {
    object Off : Flash("off")
    object On : Flash("on")
    object Auto : Flash("auto")
    object AutoRedEye : Flash("red-eye")
    object Torch : Flash("torch")

    internal companion object {
        fun fromCameraValue(value: String): Flash? =
            listOf(Off, On, Auto, AutoRedEye, Torch).firstOrNull { it.cameraValue == value }
    }
}
