package com.norlavia.android.detector.ui

import androidx.lifecycle.b_2
import androidx.lifecycle.k_2
import app.graphics.DetectorPipeline

class DetectorLifecycleController<RESULT : Any?> : b_2 {

    /**
     * Must be assigned before h or q runs, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var detector: DetectorPipeline<RESULT>

    override fun h(owner: k_2) {
        detector.start()
    }

    override fun q(owner: k_2) {
        detector.stop()
    }

}
