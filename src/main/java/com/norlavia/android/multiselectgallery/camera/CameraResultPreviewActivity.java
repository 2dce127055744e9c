/*
 * Shows a photo just taken by the camera in a full-screen viewer, lets the user crop it, and
 * returns the original or cropped image with its caption as the activity result. onCreate reads
 * the CameraResult from the launching intent and sets a cancelled result up front. It then
 * connects the viewer, the crop controller and the description repository through lambdas. Two
 * values registered in the state store, isCropped and croppedUri, decide which URI is displayed
 * and returned. A crop success or a return to the original dismisses and reopens the viewer on the
 * new URI, and the viewer's done callback sets an OK result.
 */
package com.norlavia.android.multiselectgallery.camera;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.dialog.DialogRegistry;
import com.norlavia.android.multiselectgallery.ui.FitImageSizeDraweeView;
import com.norlavia.android.multiselectgallery.ui.GalleryWidgetsFactory;
import com.norlavia.android.multiselectgallery.ui.MultiselectGalleryFactory;

import crop.CropPreviewController;
import crop.CroppedImage;

import gallery2.ImageInfoProvider;
import gallery2.StateListener;
import gallery2.ViewerControl;

import imageinfo.ImageDescription;
import imageinfo.ImageInfoRepository;

import focus.ServiceLocator;

import logging.ErrorLogger;

import app.imagepicker.ButtonAnalytics;
import app.imagepicker.ImageItem;
import app.imagepicker.ReportComponent;

import photo.CameraResult;

import camera3.EmptyPhotoGallery;
import camera3.ResultPhotoIntents;

import state.LifecycleHolder;
import state.ObservableState;
import state.StateProperty;

public class CameraResultPreviewActivity extends AlrevioActivity {
  /**
   * Looked up once per activity instance; it supplies the exporter, the analytics tracker and the
   * temp file provider used below.
   */
  private final ReportComponent services = ServiceLocator.get(ReportComponent.class);

  /**
   * Null until a crop succeeds, and cleared again by showOriginal; it is read only while isCropped
   * is true.
   */
  private final StateProperty<Uri> croppedUri = new StateProperty<>("camera_result_preview_cropped_uri");
  /**
   * Starts false; it is registered with the activity's state store in onCreate before the
   * viewer-start branch reads it.
   */
  private final ObservableState isCropped = new ObservableState("camera_result_preview_is_cropped", false);
  private FitImageSizeDraweeView previewView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    previewView = new FitImageSizeDraweeView(this);
    setContentView(previewView);
    getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    CameraResult cameraResult = services.getExporter().getOutputPhotoFileUri(getIntent());
    // Drops any cached bitmap for the camera URI so that a file written again under the same URI
    // is decoded fresh.
    Fresco.getImagePipeline().evictFromCache(cameraResult.uri);
    getStateStore().register(isCropped);
    getStateStore().register(croppedUri);

    ResultPhotoIntents resultIntents = new ResultPhotoIntents();
    // A cancelled result carrying the photo file is set before anything else, so leaving without
    // pressing done still reports RESULT_CANCELED with the file.
    setResult(RESULT_CANCELED, resultIntents.putResultPhotoFile(cameraResult));

    CropPreviewController cropPreview = new CropPreviewController(this, countingActivityRequestFactory());
    ImageInfoRepository imageInfoRepository = new ImageInfoRepository(getStateStore());

    LifecycleHolder galleryLifecycle = getNamedStore("multiselect_gallery_dialog");
    DialogRegistry dialogRegistry = dialogRegistry();

    ImageInfoProvider imageInfoProvider = number -> {
      return buildResult(cameraResult, number);
    };

    EmptyPhotoGallery gallery = new EmptyPhotoGallery();

    // The viewer's done callback passes through GalleryWidgetsFactory as its pagerController, so
    // it runs on the back and counter clicks there and builds the OK result.
    StateListener stateListener = (finishing, number) -> {
      finishWithResult(imageInfoRepository, cameraResult, resultIntents, finishing, number);
    };

    // The per-item action button starts a crop of the camera photo.
    GalleryWidgetsFactory.ItemActionListener itemListener = imageItem -> {
      saveImage(cropPreview, cameraResult, imageItem);
    };

    // The positional flags map to allowCaption=true, multiple=false and showHomeButton=false, with
    // no change listener and a visible counter; allowCaption makes the factory return a
    // MultiselectPresenter.
    ViewerControl viewerControl = MultiselectGalleryFactory.create(this, galleryLifecycle, dialogRegistry, imageInfoProvider,
                                                                   gallery, stateListener, itemListener,
                                                                   true, false, false,
                                                                   imageInfoRepository, services.getAnalytics(), null, true);
    // Closing the viewer finishes the activity.
    viewerControl.setListener(this::finish);

    // The viewer is opened only when it is not already showing, so it is not opened twice. It
    // opens at index 0 on the cropped URI when the crop state is set, otherwise on the camera URI.
    if (!viewerControl.isShowing()) {
      String[] uris;
      if (isCropped.get()) {
        uris = new String[] { croppedUri.get().toString() };
      } else {
        uris = new String[] { cameraResult.uri.toString() };
      }
      viewerControl.requestPermissionsIn(previewView, uris, 0);
    }

    cropPreview.setOnCropSuccess(croppedImage -> onCropSuccess(viewerControl, croppedImage));
    // Cancelling a crop keeps the current preview and state unchanged.
    cropPreview.setOnCropCancel(CameraResultPreviewActivity::doNothing);
    cropPreview.setOnOriginal(uri -> showOriginal(viewerControl, cameraResult, uri));
    cropPreview.setOnError(e -> showError(e));
  }

  /**
   * Uses a new temp file as the crop destination and starts cropping from the original camera URI.
   * Any exception, such as a failure to create the file, is only logged, and no crop starts.
   */
  private void saveImage(CropPreviewController cropPreview, CameraResult cameraResult, ImageItem imageItem) {
    try {
      services.getAnalytics().trackEvent(ButtonAnalytics.CATEGORY_CAMERA_PREVIEW, ButtonAnalytics.ACTION_CROP);
      CameraResult tmpFile = services.getTmpFileProvider().createTmpFile();
      cropPreview.startCrop(cameraResult.uri, tmpFile.uri);
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  /**
   * The crop state is stored before the cache is evicted, so that a crop written to a URI Fresco
   * has already cached is decoded again when the preview reopens.
   */
  private void onCropSuccess(ViewerControl viewerControl, CroppedImage croppedImage) {
    services.getAnalytics().trackEvent(ButtonAnalytics.CATEGORY_CAMERA_PREVIEW, ButtonAnalytics.ACTION_CROP_SUCCESS);
    isCropped.set(true);
    croppedUri.set(croppedImage.croppedUri);

    Fresco.getImagePipeline().evictFromCache(croppedUri.get());
    showPreview(viewerControl, croppedUri.get());
  }

  private static void doNothing() {}

  /**
   * Clearing both crop values makes the preview, buildResult and finishWithResult all use the
   * camera URI again.
   */
  private void showOriginal(ViewerControl viewerControl, CameraResult cameraResult, Uri uri) {
    isCropped.set(false);
    croppedUri.set(null);
    showPreview(viewerControl, cameraResult.uri);
  }

  private void showError(Exception e) {
    toaster().showText("Произошла ошибка");
  }

  /**
   * The listener is removed before dismiss so that closing the viewer here does not trigger
   * finish. It is restored only after the viewer has reopened on the new URI.
   */
  private void showPreview(ViewerControl viewerControl, Uri uri) {
    viewerControl.setListener(null);
    viewerControl.dismiss();
    viewerControl.requestPermissionsIn(previewView, new String[] { uri.toString() }, 0);
    viewerControl.setListener(this::finish);
  }

  /**
   * The caption is always looked up by the camera URI, and a missing description becomes an empty
   * name. The returned item points at the cropped URI when a crop is active, otherwise at the
   * camera URI.
   */
  private void finishWithResult(ImageInfoRepository imageInfoRepository, CameraResult cameraResult, final ResultPhotoIntents resultIntents, boolean finishing, int clickedPosition) {
    services.getAnalytics().trackEvent(ButtonAnalytics.CATEGORY_CAMERA_PREVIEW, ButtonAnalytics.ACTION_DONE, ButtonAnalytics.LABEL_DONE);

    ImageDescription description = imageInfoRepository.get(cameraResult.uri);
    String descriptionText = description == null ? "" : description.name;

    Intent result;
    if (isCropped.get()) {
      result = resultIntents.putResultPhoto(new ImageItem(croppedUri.get(), null, descriptionText));
    } else {
      result = resultIntents.putResultPhoto(new ImageItem(cameraResult.uri, null, descriptionText));
    }
    activityRouter().setResult(RESULT_OK, result);
  }

  /**
   * Every position yields the same item: the camera URI, the current cropped URI (null when not
   * cropped) and an empty name.
   */
  private ImageItem buildResult(CameraResult cameraResult, int position) {
    return new ImageItem(cameraResult.uri, croppedUri.get(), "");
  }

}
