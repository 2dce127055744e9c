/*
 * Passes recognition results on to SorResultReporter. The constructor registers a callback on the
 * holder and subscribes to the lifecycle, so creating the instance is enough to wire it.
 */
package ru.mibevia.fines.sordetector.ui

import analytics4.CommonEvent
import analytics4.ScreenEvent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsContainer
import app.sor.CallbackHolder
import app.sor.ResultCallback
import app.bridetia.SorResultReporter
import fines.sordetector.R
import ru.mibevia.fines.sordetector.data.api.SorDataResponse

internal class DetectorResultController (
        private val router: SorResultReporter,
        recognizeListenerProvider: CallbackHolder<SorDataResponse>,
        private val analytics: AnalyticsContainer,
        lifecycle: Lifecycle
) : DefaultLifecycleObserver {

    init {
        recognizeListenerProvider.setCallback(object : ResultCallback<SorDataResponse> {
            override fun onResult(data: SorDataResponse) {
                // Each recognized result logs an event, then forwards the car number and
                // certificate number in that order; either may be null.
                analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_recognized))
                router.sendResult(data.carNumber, data.sorNumber)
            }
        })
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Fires on every resume, so returning to the screen logs the screen event again.
        analytics.onItem(ScreenEvent(R.string.analytics_screen_sor_detector))
    }
}
