/*
 * Starts the given detector pipeline when the observed lifecycle resumes and stops it on pause;
 * the caller must register this as an observer.
 */
package com.norlavia.android.detector.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.graphics.DetectorPipeline

class DetectorLifecycleController<RESULT : Any?>(
    private val detector: DetectorPipeline<RESULT>
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        detector.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        detector.stop()
    }

}
