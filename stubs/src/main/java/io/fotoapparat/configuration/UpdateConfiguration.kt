// Stand-in for Fotoapparat's UpdateConfiguration (io.fotoapparat, not served by Maven Central):
// only the frame processor the app swaps in.
package io.fotoapparat.configuration

import io.fotoapparat.preview.FrameProcessor

class UpdateConfiguration(val frameProcessor: FrameProcessor?) {

    class Builder {
        private var frameProcessor: FrameProcessor? = null

        fun frameProcessor(frameProcessor: FrameProcessor?) = apply { this.frameProcessor = frameProcessor }

        fun build() = UpdateConfiguration(frameProcessor)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
