/*
 * Binds a Fotoapparat camera to a lifecycle. It picks the back lens with a shared configuration
 * when constructed, starts the camera on start and stops it on stop. After each start it attaches
 * the zoom controller. When capabilities arrive asynchronously, it enables pinch zoom through the
 * focus view if zoom is variable, and reports torch support to the flash controller. Pinch scales
 * multiply a stored zoom level, which is clamped and mapped to the camera's 0..1 zoom range.
 */
package com.norlavia.android.camera.controller;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import controls.FlashController;
import controls.ZoomController;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.Zoom;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.view.FocusView;

import kotlin.Unit;

public class CameraConfigController implements DefaultLifecycleObserver {
    /**
     * Static, so every instance switches to the same settings. Focus uses the first supported mode
     * in the listed order, flash is off, and preview uses the highest resolution.
     */
    private static final CameraConfiguration cameraConfig = CameraConfiguration.builder()
        .focusMode(SelectorsKt.firstAvailable(FocusModeSelectorsKt.continuousFocusPicture(), FocusModeSelectorsKt.autoFocus(), FocusModeSelectorsKt.fixed(), FocusModeSelectorsKt.infinity()))
        .flash(FlashSelectorsKt.off())
        .previewResolution(ResolutionSelectorsKt.highestResolution())
        .build();
    /**
     * Starts at 0. The first pinch therefore gives 0 × scale = 0, which is clamped up to 1.
     */
    private float zoomLevel;
    private Fotoapparat cameraController;

    private ZoomController zoomController;
    private FlashController focusController;
    private Zoom.VariableZoom zoomSelector;
    private FocusView focusView;

    public CameraConfigController(Fotoapparat cameraController, ZoomController zoomController, FlashController focusController, FocusView focusView) {
        this.cameraController = cameraController;
        this.zoomController = zoomController;
        this.focusController = focusController;
        this.focusView = focusView;
        cameraController.switchTo(LensPositionSelectorsKt.back(), cameraConfig);
    }

    /**
     * Returns null in place of Unit to fit the Kotlin function type of the callback.
     */
    private Unit onCameraParameters(Capabilities params) {
        if (params == null) return null;
        Zoom zoom = params.getZoom();
        if (zoom instanceof Zoom.VariableZoom) {
            zoomSelector = (Zoom.VariableZoom) zoom;
            // The scale listener is installed only here, after zoomSelector is assigned, so
            // applyZoom never runs while zoomSelector is null.
            focusView.setScaleListener((it) -> {
                float zoom1 = (float) it;
                applyZoom(zoom1);
                return null;
            });
        }
        boolean torchSupported = params.getFlashModes().contains(Flash.Torch.INSTANCE);
        focusController.setTorchAvailable(torchSupported);
        return null;
    }

    private void setupCamera() {
        cameraController.start();
        // attach receives whether a back-facing lens is available.
        zoomController.attach(cameraController.isAvailable(LensPositionSelectorsKt.back()));
        // Capabilities are delivered later through a callback, so zoom and torch setup finish
        // after start returns. This setup repeats on every onStart.
        cameraController.getCapabilities().whenAvailable(params -> onCameraParameters(params));
    }

    private Unit applyZoom(float scale) {
        float minZoom = 1F;
        // The zoom ratios are in hundredths, so a top ratio of 400 gives a maxZoom of 4.0.
        float maxZoom = zoomSelector.getZoomRatios().get(zoomSelector.getMaxZoom()) / 100F;
        // Trace: level 2 and scale 1.5 give 3; with maxZoom 4 this stays 3, and setZoom receives
        // (3 - 1) / (4 - 1) ≈ 0.67.
        float newZoomLevel = zoomLevel * scale;
        if (newZoomLevel < minZoom) {
            newZoomLevel = minZoom;
        }
        if (newZoomLevel > maxZoom) {
            newZoomLevel = maxZoom;
        }
        zoomLevel = newZoomLevel;
        zoomController.setZoom(zoomLevel);
        // map the zoom ratio from 1..maxZoom to the 0..1 range
        cameraController.setZoom(((zoomLevel - 1) / (maxZoom - 1)));
        return null;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        cameraController.stop();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        setupCamera();
    }
}
