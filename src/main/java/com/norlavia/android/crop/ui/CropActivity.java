/*
 * Hosts image cropping. createIntent packs a source URI and a result URI as extras, and onCreate
 * reads them back under the same keys. onCreate then wires the crop view, the rotate and flip
 * buttons, an animated dialog and named state registries into a CropImagePresenter, and wraps it
 * in an ImagePickPresenter together with the activity router.
 */
package com.norlavia.android.crop.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.dialogs.AnimatedDialogPresenter;
import app.dialogs.AlrevioDialogFactory;

import crop.CropImagePresenter;

import picker.ImagePickPresenter;

import cropresources.CropIds;
import cropresources.CropLayouts;
import cropresources.CropStrings;

public class CropActivity extends AlrevioActivity {

    /**
     * The keys written here must match the ones onCreate reads, or both URIs arrive as null.
     */
    public static Intent createIntent(Context context, Uri uri, Uri uri1) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("extra_image_uri", uri);
        intent.putExtra("extra_result_image_uri", uri1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(CropLayouts.layoutId);
        setSupportActionBar((Toolbar) findViewById(CropIds.toolbar));
        // Up navigation is enabled only when the toolbar actually became the support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // getParcelableExtra returns null for a missing extra, and both values go to
        // ImagePickPresenter as they are.
        Uri uri = (Uri) getIntent().getParcelableExtra("extra_image_uri");
        Uri uri2 = (Uri) getIntent().getParcelableExtra("extra_result_image_uri");
        new ImagePickPresenter(uri, uri2, new CropImagePresenter((CropImageView) findViewById(CropIds.cropImage), findViewById(CropIds.rotateLeft), findViewById(CropIds.rotateRight), findViewById(CropIds.flip), new AnimatedDialogPresenter(stateRegistry("crop_dialog"), dialogRegistry(), new AlrevioDialogFactory(this, CropStrings.title)), stateRegistry("crop_widget")), activityRouter(), stateRegistry("crop_controller"));
    }
}
