package app.sor.frame

import app.graphics.Detector
import app.graphics.DetectorUiModel
import com.norlavia.android.bridetia.detector.SorDetectionResult

/**
 * Turns the detector's result for one frame into what the detector view shows: the four edge
 * values for the gauge and the result's text for the debug line.
 */
class FrameHandler : Detector<SorDetectionResult> {
    override fun detect(result: SorDetectionResult): DetectorUiModel =
        DetectorUiModel(result.left, result.top, result.right, result.bottom, result.toString())
}
