/*
 * Assembles the detection screen entirely in onCreate from the widget, a DetectorPipeline and the
 * dependency scopes. SorDetectController receives the widget, the status and timing controllers,
 * the state holder, the recognizer and the pipeline. Gallery picking, toolbar and result handling
 * are separate controllers built from the same pieces. None of these objects is stored in a field,
 * so whatever they do has to come from what their constructors register. The recognizer instance
 * is shared, so DetectorResultController listens on the same object SorDetectController is given.
 */
package ru.mibevia.fines.sordetector.ui

import android.os.Bundle
import android.view.WindowManager
import app.crash.CrashDetectionFacade
import app.crash.ErrorStateView
import app.crash.SorDetectWidget
import app.graphics.DetectorPipeline
import app.imagepicker.ImageLauncher
import app.imagepicker.ImagePickPresenter as ImagePicker
import app.imagepicker.ReportComponent as MultiselectScope
import app.sor.SorTaskRunner as SorRecognizeInteractor
import vision.DetectorConfig
import app.sor.control.DetectorStateHolder
import app.sor.control.ToolbarController
import app.sor.frame.FrameHandler
import app.photo2.PhotoDetectorPresenter as GalleryPickController
import app.bridetia.SorHelpNavigator
import app.bridetia.SorMenuFactory
import app.bridetia.SorResultReporter
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.bridetia.detector.BrideTia
import com.norlavia.android.bridetia.ui.SorDetectController
import com.norlavia.android.bridetia.ui.BrideTiaTimeController
import com.norlavia.android.bridetia.ui.WidgetStatusController
import fines.sordetector.SorDetectComponent as FinesDetectorScope
import fines.sordetector.analytics.DetectorAnalytics
import fines.sordetector.analytics.DetectorStateAnalytics
import fines.sordetector.analytics.GalleryAnalytics
import fines.sordetector.analytics.ToolbarAnalytics
import focus.ServiceLocator
import toolbar.ToolbarConfigurator as AndroidToolbarWidget

class FinesSorDetectActivity : AlrevioActivity() {

    /**
     * Both scopes are looked up when the activity object is created, before onCreate runs.
     */
    private val detectorScope = ServiceLocator.get(FinesDetectorScope::class.java)
    private val multiselectScope = ServiceLocator.get(MultiselectScope::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this window is visible, so the screen does not dim during
        // scanning.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val errorState = ErrorStateView(this)
        // The content view is set right away from the widget root; later steps use the widget's
        // frame and toolbar.
        val widget = SorDetectWidget(this, errorState).also {
            setContentView(it.getRoot())
        }
        // The debug overlay is on only when the scope's debug provider reports enabled. The same
        // config goes to both the crash facade and the pipeline.
        val detectorConfig = DetectorConfig(
                inputImageWidth = 448,
                inputImageHeight = 512,
                horizontalImageMargin = 120,
                verticalImageMargin = 120,
                needShowDebugInfo = detectorScope.debugProvider.isEnabled()
        )
        val crashDetectionFacade = CrashDetectionFacade(this, detectorScope.exceptionListener, detectorConfig)
        val detectorView = widget.frame
        val detector = BrideTia(this, lifecycle)
        val frameHandler = FrameHandler()
        // The pipeline gets two detectors: the lifecycle-bound BrideTia and the one from the
        // crash-detection facade.
        val detectorPipeline = DetectorPipeline(this, detectorConfig, detectorView, detector, crashDetectionFacade.getDetector(), frameHandler)
        val stateHolder = DetectorStateHolder(DetectorStateAnalytics(detectorScope.analytics), stateRegistry())
        val interactor = BgInteractor(detectorScope.bg, lifecycle)
        // Recognition runs through a BgInteractor tied to the lifecycle and reads from the scope's
        // data source.
        val recognizer = SorRecognizeInteractor(interactor, detectorScope.sorDataSource)
        val widgetStatusController = WidgetStatusController(widget, errorState, lifecycle, stateRegistry())
        val controller = SorDetectController(
                widget,
                errorState,
                widgetStatusController,
                DetectorAnalytics(detectorScope.analytics),
                BrideTiaTimeController(stateRegistry(), lifecycle),
                stateHolder,
                lifecycle,
                recognizer,
                detectorPipeline
        )
        val imageLauncher = ImageLauncher(this, multiselectScope.uploader, countingActivityRequestFactory())
        val imagePicker = ImagePicker(imageLauncher, permissionRequestFactory(), stateRegistry(), 1)
        // The menu item returned for the registered SorMenuFactory is what GalleryPickController
        // receives.
        val menuItem = menuRegistry().addFactory(SorMenuFactory())
        val helpNavigator = SorHelpNavigator(activityRouter())
        GalleryPickController(
                menuItem,
                imagePicker,
                helpNavigator,
                detectorScope.exceptionListener,
                controller,
                GalleryAnalytics(detectorScope.analytics),
                toaster()
        )
        ToolbarController(
                stateHolder,
                helpNavigator,
                AndroidToolbarWidget(widget.toolbar, this),
                backButtonController(),
                ToolbarAnalytics(detectorScope.analytics)
        )
        // Receives the same recognizer as SorDetectController, used as its callback holder, and
        // sends results through activityRouter.
        DetectorResultController(SorResultReporter(activityRouter()), recognizer, detectorScope.analytics, lifecycle)
    }

}
