/*
 * Builds the camera screen: it inflates a layout, prepares a CameraWindow over the activity's
 * window, and hands it with three container views to a CameraBinder, which is then bound to this
 * activity and its launching intent.
 */
package com.norlavia.android.camera.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import camera.CameraBinder;
import camera.CameraWindow;
import com.norlavia.android.alrevio.AlrevioActivity;
import flow.CameraIds;
import flow.CameraLayouts;
import app.flow.NullCoordinator;
import focus.ServiceLocator;

public class CameraActivity extends AlrevioActivity {

    private final NullCoordinator presenter;

    public CameraActivity() {
        this.presenter = ServiceLocator.get(NullCoordinator.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int containerId = CameraIds.secondId;
        super.onCreate(bundle);
        // Must run before the findViewById calls below, which would otherwise find no views and
        // return null.
        setContentView(CameraLayouts.layoutId);
        CameraWindow cameraWindow = new CameraWindow(windowConfig(), getWindow());
        cameraWindow.setup();
        CameraBinder cameraBinder = new CameraBinder(cameraWindow, (ViewGroup) findViewById(containerId), (ViewGroup) findViewById(CameraIds.thirdId), (ViewGroup) findViewById(CameraIds.firstId));
        this.presenter.getStubResult();
        cameraBinder.bind(this, getIntent());
    }
}
