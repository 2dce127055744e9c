/*
 * Builds the viewer for the multi-select gallery. A GalleryWidgetsFactory is always created for
 * the widgets. With allowCaption true it returns a MultiselectPresenter whose URI callback selects
 * that URI in the ImagesSelector; otherwise it returns a plain GalleryController, and the
 * analytics and description store go unused.
 */
package com.norlavia.android.multiselectgallery.ui;

import android.net.Uri;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.dialog.DialogRegistry;

import analytics.Analytics;

import gallery2.GalleryController;
import gallery2.ImageInfoProvider;
import gallery2.PhotosWidgetPresenter;
import gallery2.StateListener;
import gallery2.ViewerControl;

import imageinfo.ImageInfoRepository;
import imageinfo.MultiselectPresenter;

import kotlin.Unit;

import app.selection.ImagesSelector;

import state.LifecycleHolder;

public class MultiselectGalleryFactory {
  public static ViewerControl create(AlrevioActivity activity, LifecycleHolder parentStore, DialogRegistry dialogRegistry, ImageInfoProvider images, ImagesSelector imagesRepository, StateListener rootController, GalleryWidgetsFactory.ItemActionListener itemClickListener, final boolean allowCaption, final boolean multiple, final boolean showHomeButton, ImageInfoRepository descriptionStore, final Analytics analytics, final PhotosWidgetPresenter changeListener, final boolean counterVisible) {
    GalleryWidgetsFactory galleryWidgetsFactory = new GalleryWidgetsFactory(activity, images, imagesRepository, rootController, multiple, showHomeButton, itemClickListener, changeListener, counterVisible);
    if (allowCaption) {
      return new MultiselectPresenter(galleryWidgetsFactory, activity, uri -> selectUri(imagesRepository, uri),
                                      parentStore, dialogRegistry, images, descriptionStore, analytics);
    } else {
      return new GalleryController(galleryWidgetsFactory, activity, parentStore, dialogRegistry, null);
    }
  }

  /**
   * Always selects and never toggles, so repeated calls keep the URI selected; it returns Unit to
   * satisfy the Kotlin function type.
   */
  private static Unit selectUri(ImagesSelector imagesRepository, Uri url) {
    imagesRepository.select(url, true);
    return Unit.INSTANCE;
  }

}
