/*
 * Decides when the rate-app prompt appears on the fine-detail screen, reacting to loaded fines, to
 * the gallery's open and hide callbacks and to resume and pause. A fine that has a KOAP act and
 * photos schedules the prompt three seconds later through the Handler. Opening the gallery cancels
 * that pending prompt, and hiding the gallery tries to show it. Two flags kept in the state
 * registry survive recreation. On resume, a separate payment-source prompt is shown if a payment
 * succeeded.
 */
package ru.mibevia.fines.detail.ui

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.norlavia.android.alrevio.AlrevioProvider
import finedetail.R
import app.callbacks3.Listenable
import elratix.ChangeSet
import gallery3.ImageGalleryDialog
import app.callbacks5.SelectionListener as RateAppShower
import state.ObservableState
import state.StateRegistry2

class FineDetailRateAppShowController(
    private val alrevioCallbacks: AlrevioProvider,
    private val rateAppShower: RateAppShower,
    private val successfulPaymentProvider: () -> Boolean,
    private val loadDetailRateAppProvider: () -> Boolean,
    private val galleryDialog: ImageGalleryDialog,
    private val handler: Handler,
    fineLoadListenerAggregator: Listenable,
    stateRegistry: StateRegistry2,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver {

    /**
     * This flag is set when the gallery opens and is never reset, so later loads of the fine show
     * the prompt without the delay.
     */
    private val galleryWasOpened = ObservableState(
        "gallery_was_opened",
        false,
        stateRegistry
    )

    private val isDetailsRateAppDisplayed = ObservableState(
        "is_rate_app_showing",
        false,
        stateRegistry
    )

    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel exactly the
     * post made by scheduleRateAppShow.
     */
    private val showRateAppRunnable = Runnable { showRateApp() }

    init {
        fineLoadListenerAggregator.subscribe { zenneRo: ChangeSet ->
            if (isRateAppApplicable(zenneRo)) {
                scheduleRateAppShow()
            }
        }
        lifecycle.addObserver(this)
        subscribeToGallery()
    }

    private fun subscribeToGallery() {
        // Opening the gallery marks the flag and removes any pending delayed prompt so the prompt
        // does not appear over the gallery.
        galleryDialog.setOpenCallback {
            galleryWasOpened.set(true)
            cancelScheduledRateApp()
        }
        galleryDialog.setHideCallback { showRateApp() }
    }

    private fun isRateAppApplicable(model: ChangeSet?): Boolean {
        // A fine qualifies only when actInfo, its koap and a true hasPhotos flag are all present;
        // a null model or any missing part returns false.
        return model?.actInfo != null && model.actInfo.koap != null && model.content?.hasPhotos == true
    }

    private fun cancelScheduledRateApp() {
        handler.removeCallbacks(showRateAppRunnable)
    }

    // Пока галерея не открывалась и оценка не показывалась, показ откладывается
    private fun scheduleRateAppShow() {
        if (loadDetailRateAppProvider() && !galleryDialog.isShown) {
            // If the gallery was already opened or the prompt was already shown, including a state
            // restored after recreation, the prompt is shown at once instead of after 3000 ms.
            if (galleryWasOpened.get() || isDetailsRateAppDisplayed.get()) {
                showRateApp()
            } else {
                handler.postDelayed(showRateAppRunnable, 3000L)
            }
        }
    }

    private fun showRateApp() {
        if (loadDetailRateAppProvider()) {
            // After a successful payment the detail-source prompt is skipped, and onResume shows
            // the payment-source prompt instead.
            if (!successfulPaymentProvider()) {
                rateAppShower.onSelected(
                    alrevioCallbacks,
                    R.string.rate_app_source_fine_detail
                )
                isDetailsRateAppDisplayed.set(true)
            }
        }
    }

    private fun showRateAppAfterPayment() {
        if (successfulPaymentProvider()) {
            rateAppShower.onSelected(
                alrevioCallbacks,
                R.string.rate_app_source_payment
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        showRateAppAfterPayment()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Removing the pending post on pause means a prompt scheduled just before the screen was
        // left does not fire while it is hidden.
        cancelScheduledRateApp()
    }

}
