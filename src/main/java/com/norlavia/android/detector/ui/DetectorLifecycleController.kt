package com.norlavia.android.detector.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.graphics.DetectorPipeline

class DetectorLifecycleController<RESULT : Any?> : DefaultLifecycleObserver {

    /**
     * Must be assigned before h or q runs, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var detector: DetectorPipeline<RESULT>

    override fun onResume(owner: LifecycleOwner) {
        detector.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        detector.stop()
    }

}
