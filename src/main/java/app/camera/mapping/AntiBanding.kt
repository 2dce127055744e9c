/*
 * Converts anti-banding settings between their lowercase string form and the AntiBanding enum, in
 * both directions.
 */
package app.camera.mapping

import app.camera2.AntiBanding

/**
 * Unrecognised strings, including ones in a different letter case, map to null.
 */
internal fun String.parseAntiBanding(): AntiBanding? = when (this) {
    "off" -> AntiBanding.Off
    "50hz" -> AntiBanding.Hz50
    "60hz" -> AntiBanding.Hz60
    "auto" -> AntiBanding.Auto
    else -> null
}

internal fun AntiBanding.formatAntiBanding(): String = when (this) {
    AntiBanding.Off -> "off"
    AntiBanding.Hz50 -> "50hz"
    AntiBanding.Hz60 -> "60hz"
    AntiBanding.Auto -> "auto"
}
