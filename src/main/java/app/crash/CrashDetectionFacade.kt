/*
 * Builds one YuvConverterFactory from the context, the error reporter and the detector config at
 * construction. Each getDetector call returns whatever that factory's create() yields.
 */
package app.crash

import android.content.Context
import detection.DetectorDependencies
import foreground.ErrorReporter
import render.FrameRenderer
import vision.DetectorConfig
import vision.YuvConverterFactory

class CrashDetectionFacade(context: Context, exceptionListener: ErrorReporter, detectorConfig: DetectorConfig) {
  private val detectorFactory = YuvConverterFactory(context, exceptionListener, detectorConfig, DetectorDependencies())

  fun getDetector(): FrameRenderer = detectorFactory.create()
}
