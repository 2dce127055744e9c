/*
 * A Fresco SimpleDraweeView that asks for its image decoded at the view's own measured size.
 * setPixelPerfectImageUri stores the URI and marks a resize as pending. The request is built at
 * once if the view already has a size, or on the next layout pass otherwise. The needsResize flag
 * means each URI is requested once rather than on every layout.
 */
package com.norlavia.android.multiselectgallery.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.imagepipeline.common.ResizeOptions;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

public class FitImageSizeDraweeView extends SimpleDraweeView {
  private Uri imageUri;
  private boolean needsResize = false;

  public FitImageSizeDraweeView(Context context) {
    super(context);
  }

  public FitImageSizeDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Requests the image decoded at the view's size once the view has been measured
  private void resizeIfNeeded(int width, int height) {
    Uri imageUri = this.imageUri;
    if (imageUri == null) {
      return;
    }

    if (!needsResize) {
      return;
    }

    // An unmeasured view (0×0) waits for onLayout to supply real bounds.
    if (width < 1 || height < 1) {
      return;
    }

    // Cleared before the request is built, so later layouts do not replace the controller again
    // for the same URI.
    needsResize = false;
    ResizeOptions resizeOptions = new ResizeOptions(width, height);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(resizeOptions).build();

    // Passing the current controller lets Fresco reuse it for the new request.
    PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(getController());
    DraweeController controller = builder
        .setImageRequest(request)
        .build();
    setController(controller);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Runs after super so that getWidth and getHeight reflect the new bounds.
    resizeIfNeeded(getWidth(), getHeight());
  }

  public void setPixelPerfectImageUri(Uri imageUri) {
    this.imageUri = imageUri;
    needsResize = true;
    resizeIfNeeded(getWidth(), getHeight());
  }

}
