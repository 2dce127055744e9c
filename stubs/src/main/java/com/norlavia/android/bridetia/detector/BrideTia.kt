// Stand-in for BrideTia, the on-device SOR (vehicle registration certificate) detector engine that
// the app takes from the maker's library, which is not to be had. A plain engine that lets the
// scanner run: it reads the grey detector image (one float 0..1 a pixel) and rates brightness,
// contrast and sharpness; a bright, contrasted, sharp frame counts as a certificate (SOR). It does
// not locate the certificate's edges, so their values stay 0.
package com.norlavia.android.bridetia.detector

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.norlavia.android.bridetia.detector.SorDetectionResult.SorDetectionState
import vision.BufferConverter
import java.nio.FloatBuffer
import kotlin.math.abs
import kotlin.math.sqrt

class BrideTia(@Suppress("UNUSED_PARAMETER") context: Context, @Suppress("UNUSED_PARAMETER") lifecycle: Lifecycle) :
    BufferConverter<SorDetectionResult> {

    override fun convert(buffer: FloatBuffer): SorDetectionResult {
        val pixels = buffer.duplicate().apply { rewind() }
        val count = pixels.remaining()
        if (count == 0) return SorDetectionResult(SorDetectionState.FRAME, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        var sum = 0.0
        var squares = 0.0
        var steps = 0.0
        var previous = pixels.get(0)
        for (i in 0 until count) {
            val value = pixels.get(i)
            sum += value
            squares += value * value
            steps += abs(value - previous)
            previous = value
        }
        val brightness = (sum / count).toFloat()
        val contrast = sqrt((squares / count - brightness * brightness).coerceAtLeast(0.0)).toFloat()
        val sharpness = (steps / count).toFloat()
        val focus = (sharpness * 10).coerceAtMost(1f)
        val state = if (brightness in 0.2f..0.9f && contrast > 0.15f && focus > 0.5f) SorDetectionState.SOR else SorDetectionState.FRAME
        return SorDetectionResult(state, focus, brightness, contrast, 0f, 0f, 0f, 0f, sharpness)
    }
}
