/*
 * Reads a legacy Camera's parameters into a CameraCapabilities value. readParameters wraps the
 * camera's parameters in h_2, and buildParameters fills each capability field from h_2's
 * accessors. Lists of mode codes go through mapParameters, which skips codes the parsers reject
 * and removes duplicates; lists of sizes go through toSizes.
 */
package app.camera

import android.hardware.Camera
import capabilities.CameraCapabilities
import mapping.parseFlashMode
import mapping.parseFocusMode
import mapping.toAntiBandingMode
import mapping.toRange
import mapping.toSize
import app.camera2.f_2
import app.camera2.h_2

@Suppress("DEPRECATION")
fun Camera.readParameters(): CameraCapabilities {
    val camParams = h_2(parameters)

    return buildParameters(camParams)
}

private fun buildParameters(camParams: h_2): CameraCapabilities {
    return CameraCapabilities(
        isZoomSupported = camParams.n(),
        flashModes = camParams.c().mapParameters { parseFlashMode(it) },
        focusModes = camParams.d().mapParameters { parseFocusMode(it) },
        isSmoothZoomSupported = camParams.m(),
        exposureCompensation = camParams.f(),
        exposureCompensationStep = camParams.g(),
        exposureRange = camParams.e(),
        zoomRange = camParams.b(),
        fpsRanges = camParams.l().mapParameters { toRange(it) },
        antiBandingModes = camParams.k().mapParameters(::toAntiBandingMode),
        previewSizes = camParams.h().toSizes(),
        pictureSizes = camParams.i().toSizes(),
        pictureFormats = camParams.j().toSet()
    )
}

/**
 * Converting to a Set drops sizes whose f_2 values are equal.
 */
private fun Collection<Camera.Size>.toSizes(): Set<f_2> =
    map { it.toSize() }.toSet()

/**
 * Codes for which transform returns null are dropped, and toSet removes repeats, so codes [a, b,
 * a, unrecognized] give a set of two elements.
 */
private fun <Parameter, Code> List<Code>.mapParameters(
    transform: (Code) -> Parameter?
): Set<Parameter> =
    mapNotNull(transform)
        .toSet()
