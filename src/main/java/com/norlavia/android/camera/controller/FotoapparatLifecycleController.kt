/*
 * Ties a Fotoapparat camera to a lifecycle, starting it on resume and stopping it on pause, and
 * restarts the preview when frames fail to arrive. Each preview start installs a frame processor
 * that sets a flag and forwards the frame to the optional listener. One second after start, a task
 * on the main looper stops and restarts the preview if no frame has arrived by then.
 */
package com.norlavia.android.camera.controller

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.preview.Frame
import io.fotoapparat.preview.FrameProcessor

class FotoapparatLifecycleController constructor(
    private val fotoapparat: Fotoapparat,
    lifecycle: Lifecycle?,
    private val frameListener: FrameProcessor?
) : DefaultLifecycleObserver {

    private var started: Boolean = false
    /**
     * Written by the frame processor and read by the restart task on the main looper.
     */
    @Volatile
    private var frameReceived: Boolean = false

    private val handler: Handler = Handler(Looper.getMainLooper())

    // Restarts the camera when no frame has arrived since it was started
    private val restartTask: Runnable = Runnable { restartIfNeeded() }

    init {
        lifecycle?.addObserver(this)
    }

    private fun startPreview() {
        fotoapparat.start()
        fotoapparat.updateConfiguration(
            UpdateConfiguration.builder()
                .frameProcessor { frame: Frame ->
                    frameReceived = true
                    val listener = frameListener
                    if (listener != null) {
                        listener.onFrame(frame)
                    }
                }
                .build()
        )
    }

    fun start() {
        if (!started) {
            started = true

            frameReceived = false
            startPreview()
        }
        // Posted even when the camera is already started, so a repeated start schedules another
        // check.
        handler.postDelayed(restartTask, 1000)
    }

    fun stop() {
        handler.removeCallbacks(restartTask)
        if (started) {
            started = false

            fotoapparat.stop()
        }
    }

    /**
     * Does not repost itself, so each start call gives at most one restart; stop removes any
     * pending check.
     */
    private fun restartIfNeeded() {
        if (started && !frameReceived) {
            fotoapparat.stop()
            startPreview()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        start()
    }

    override fun onPause(owner: LifecycleOwner) {
        stop()
    }

}
