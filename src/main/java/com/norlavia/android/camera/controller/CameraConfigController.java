package com.norlavia.android.camera.controller;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import controls.FlashController;
import controls.ZoomController;

import io.fotoapparat.view.FocusView;

import ji.d_2;
import ji.e_2;
import ji.g_2;
import ji.i_2;
import ji.j_2;

import nh.a_2;

import kotlin.Unit;

public class CameraConfigController implements DefaultLifecycleObserver {
    /**
     * Static, so every controller instance shares this one configuration.
     */
    private static final a_2 cameraConfig = a_2.i()
        .c(j_2.d(e_2.b(), e_2.a(), e_2.c(), e_2.d()))
        .d(i_2.a())
        .b(d_2.a())
        .a();
    private float zoomLevel;
    private ih.a_2 cameraController;

    private ZoomController zoomController;
    private FlashController focusController;
    private wh.j_2.b_2 zoomSelector;
    private FocusView focusView;


    private Unit onCameraParameters(jh.a_2 params) {
        // A null parameter set leaves zoom and torch state untouched.
        if (params == null) return null;
        wh.j_2 zoom = params.l();
        if (zoom instanceof wh.j_2.b_2) {
            zoomSelector = (wh.j_2.b_2) zoom;
            // The scale listener is registered only here, after zoomSelector is set, so applyZoom
            // always has a selector.
            focusView.setScaleListener((it) -> {
                float zoom1 = (float) it;
                applyZoom(zoom1);
                return null;
            });
        }
        boolean torchSupported = params.c().contains(wh.b_2.e_2.l);
        focusController.setTorchAvailable(torchSupported);
        return null;
    }

    private void setupCamera() {
        cameraController.i();
        zoomController.attach(cameraController.g(g_2.c()));
        cameraController.e().c(params -> onCameraParameters(params));
    }

    private Unit applyZoom(float scale) {
        float minZoom = 1F;
        // The selected entry is divided by 100, so an entry of 400 gives a maximum ratio of 4.0.
        float maxZoom = zoomSelector.b().get(zoomSelector.a()) / 100F;
        // zoomLevel starts at 0, so the first scale is clamped up to 1.
        float newZoomLevel = zoomLevel * scale;
        if (newZoomLevel < minZoom) {
            newZoomLevel = minZoom;
        }
        if (newZoomLevel > maxZoom) {
            newZoomLevel = maxZoom;
        }
        zoomLevel = newZoomLevel;
        // Example: zoomLevel 2.5 with maxZoom 4 sends (2.5 - 1) / (4 - 1) = 0.5.
        zoomController.setZoom(zoomLevel);
        // map the zoom ratio from 1..maxZoom to the 0..1 range
        cameraController.h(((zoomLevel - 1) / (maxZoom - 1)));
        return null;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        cameraController.j();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        setupCamera();
    }
}
