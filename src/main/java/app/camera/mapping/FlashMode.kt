/*
 * Converts flash modes between lowercase strings such as "red-eye" and the FlashMode enum, both
 * ways.
 */
package app.camera.mapping

import app.camera2.FlashMode

internal fun FlashMode.formatFlashMode(): String = when (this) {
    FlashMode.On -> "on"
    FlashMode.Off -> "off"
    FlashMode.Auto -> "auto"
    FlashMode.Torch -> "torch"
    FlashMode.RedEye -> "red-eye"
}

/**
 * Any other string, or a different letter case, yields null.
 */
internal fun String.parseFlashMode(): FlashMode? = when (this) {
    "on" -> FlashMode.On
    "off" -> FlashMode.Off
    "auto" -> FlashMode.Auto
    "torch" -> FlashMode.Torch
    "red-eye" -> FlashMode.RedEye
    else -> null
}
