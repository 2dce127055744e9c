// Stand-in for Fotoapparat's UpdateConfiguration (io.fotoapparat, not served by Maven Central):
// the frame processor the app swaps in and the flash it switches.
package io.fotoapparat.configuration

import io.fotoapparat.preview.FrameProcessor
import io.fotoapparat.selector.FlashSelector

class UpdateConfiguration(val frameProcessor: FrameProcessor?, val flashMode: FlashSelector? = null) {

    class Builder {
        private var frameProcessor: FrameProcessor? = null
        private var flashMode: FlashSelector? = null

        fun frameProcessor(frameProcessor: FrameProcessor?) = apply { this.frameProcessor = frameProcessor }

        fun flash(selector: FlashSelector) = apply { flashMode = selector }

        fun build() = UpdateConfiguration(frameProcessor, flashMode)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
