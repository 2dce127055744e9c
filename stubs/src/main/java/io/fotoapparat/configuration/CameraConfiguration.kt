// Stand-in for Fotoapparat's CameraConfiguration (io.fotoapparat, not served by Maven Central): the
// selectors the camera is opened with (focus mode, flash, preview size); null keeps the camera's own.
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.FocusModeSelector
import io.fotoapparat.selector.ResolutionSelector

class CameraConfiguration(
    val focusMode: FocusModeSelector?,
    val flashMode: FlashSelector?,
    val previewResolution: ResolutionSelector?,
) {

    class Builder {
        private var focusMode: FocusModeSelector? = null
        private var flashMode: FlashSelector? = null
        private var previewResolution: ResolutionSelector? = null

        fun focusMode(selector: FocusModeSelector) = apply { focusMode = selector }

        fun flash(selector: FlashSelector) = apply { flashMode = selector }

        fun previewResolution(selector: ResolutionSelector) = apply { previewResolution = selector }

        fun build() = CameraConfiguration(focusMode, flashMode, previewResolution)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
