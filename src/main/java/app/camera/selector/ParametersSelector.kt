/*
 * Picks one camera parameter set from a device's capabilities, using the selector functions held
 * in a configuration. Each selector is given the values on offer. A null answer raises
 * UnsupportedConfigurationException, and an answer outside the offered values raises
 * InvalidConfigurationException, so every required value returned is one the camera listed. The
 * preview resolution is chosen first because the picture-resolution selector is built from it. The
 * optical option is the only value that may be absent, and it is not checked against its options.
 */
package app.camera.selector

import capability.CameraCapabilities
import configuration.CameraConfiguration
import io.fotoapparat.exception.camera.InvalidConfigurationException
import io.fotoapparat.exception.camera.UnsupportedConfigurationException
import app.camera2.AntiBanding
import app.camera2.AntiBandingMode
import app.camera2.FlashMode
import app.camera2.FpsRange
import app.camera2.Resolution
import parameters.CameraParameters
import selector.aspectRatio
import selector.filtered
import selector.firstAvailable

fun selectParameters(
    capabilities: CameraCapabilities,
    cameraConfiguration: CameraConfiguration
): CameraParameters {
    val resolutionSelector = cameraConfiguration.resolutionSelector
    val availableResolutions = capabilities.resolutions
    // A selector may return a value of its own making, so the membership test below is needed
    // besides the null check.
    val previewResolution = resolutionSelector(availableResolutions)
        ?: throw UnsupportedConfigurationException(Resolution::class.java, availableResolutions)
    if (previewResolution !in availableResolutions) {
        throw InvalidConfigurationException(
            previewResolution, Resolution::class.java, availableResolutions
        )
    }
    // Built here but applied only near the end, to picture resolutions: candidates share the
    // preview's aspect ratio and do not exceed its area, with the configured picture selector as
    // the fallback.
    val previewResolutionSelector = selectUpTo(previewResolution, cameraConfiguration.pictureResolutionSelector)

    val flashModeSelector = cameraConfiguration.flashModeSelector
    val availableFlashModes = capabilities.flashModes
    val flashMode = flashModeSelector(availableFlashModes)
        ?: throw UnsupportedConfigurationException(FlashMode::class.java, availableFlashModes)
    if (flashMode !in availableFlashModes) {
        throw InvalidConfigurationException(
            flashMode, FlashMode::class.java, availableFlashModes
        )
    }

    val antiBandingModeSelector = cameraConfiguration.antiBandingModeSelector
    val availableAntiBandingModes = capabilities.antiBandingModes
    val antiBandingMode = antiBandingModeSelector(availableAntiBandingModes)
        ?: throw UnsupportedConfigurationException(
            AntiBandingMode::class.java, availableAntiBandingModes
        )
    if (antiBandingMode !in availableAntiBandingModes) {
        throw InvalidConfigurationException(
            antiBandingMode, AntiBandingMode::class.java, availableAntiBandingModes
        )
    }

    // Quality is checked against a range rather than a set: a selector returning 101 for range
    // 1..100 fails with InvalidConfigurationException.
    val jpegQuality = selectJpegQuality(cameraConfiguration.jpegQualitySelector, capabilities.jpegQualityRange)
    val jpegThumbnailQuality = selectJpegQuality(
        cameraConfiguration.jpegThumbnailQualitySelector, capabilities.jpegThumbnailQualityRange
    )

    val fpsRangeSelector = cameraConfiguration.fpsRangeSelector
    val availableFpsRanges = capabilities.fpsRanges
    val fpsRange = fpsRangeSelector(availableFpsRanges)
        ?: throw UnsupportedConfigurationException(FpsRange::class.java, availableFpsRanges)
    if (fpsRange !in availableFpsRanges) {
        throw InvalidConfigurationException(
            fpsRange, FpsRange::class.java, availableFpsRanges
        )
    }

    val antiBandingSelector = cameraConfiguration.antiBandingSelector
    val availableAntiBandings = capabilities.antiBandings
    val antiBanding = antiBandingSelector(availableAntiBandings)
        ?: throw UnsupportedConfigurationException(AntiBanding::class.java, availableAntiBandings)
    if (antiBanding !in availableAntiBandings) {
        throw InvalidConfigurationException(
            antiBanding, AntiBanding::class.java, availableAntiBandings
        )
    }

    val availablePictureResolutions = capabilities.pictureResolutions
    // Example: with a 1280x720 preview (area 921600), a 1920x1080 picture size (area 2073600) is
    // removed by the area filter.
    val pictureResolution = previewResolutionSelector(availablePictureResolutions)
        ?: throw UnsupportedConfigurationException(
            Resolution::class.java, availablePictureResolutions
        )
    if (pictureResolution !in availablePictureResolutions) {
        throw InvalidConfigurationException(
            pictureResolution, Resolution::class.java, availablePictureResolutions
        )
    }
    // The optical value comes from selectOptional, so it is null when no optical selector is
    // configured.
    return CameraParameters(
        flashMode = flashMode,
        antiBandingMode = antiBandingMode,
        jpegQuality = jpegQuality,
        jpegThumbnailQuality = jpegThumbnailQuality,
        fpsRange = fpsRange,
        antiBanding = antiBanding,
        optical = selectOptional(
            cameraConfiguration.opticalSelector, capabilities.opticalOptions
        ),
        previewResolution = previewResolution,
        pictureResolution = pictureResolution
    )
}

/**
 * Applies the same null and membership checks as the set-based parameters, but the error names the
 * parameter by a string and reports the boxed Int class.
 */
private fun selectJpegQuality(
    selector: (ClosedRange<Int>) -> Int?,
    availableRange: ClosedRange<Int>
): Int {
    val quality = selector(availableRange)
        ?: throw UnsupportedConfigurationException("Jpeg quality", availableRange)
    if (quality !in availableRange) {
        throw InvalidConfigurationException(quality, Int::class.javaObjectType, availableRange)
    }
    return quality
}

/**
 * Returns null when the selector itself is null; no exception and no membership check.
 */
private fun <T> selectOptional(selector: ((Collection<T>) -> T?)?, options: Set<T>): T? {
    return selector?.invoke(options)
}

/**
 * Builds a selector for resolutions with the aspect ratio of [base] and an area not above it,
 * falling back to [fallback].
 */
private fun selectUpTo(
    base: Resolution,
    fallback: (Iterable<Resolution>) -> Resolution?
): (Iterable<Resolution>) -> Resolution? {
    // The area test uses <=, so a resolution whose area equals the preview's passes.
    return firstAvailable(
        filtered(aspectRatio(base.aspectRatio(), fallback)) { it.area() <= base.area() },
        fallback
    )
}
