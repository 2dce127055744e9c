/*
 * Connects a caption editor inside an image pager to a description repository, so each image's
 * caption is shown, edited and stored. The constructor wires the editor, toolbar and lifecycle
 * callbacks. selectedIndex says which item of the ImageInfoProvider is current, and descriptions
 * are keyed by that item's originalUri. emptyState is a shared flag: disableEditing sets it true
 * (editor and keyboard widget shown, swiping off), and enableEditing sets it false. Page
 * selection, the back key and onResume reapply the mode from this flag. Unbinding hides the
 * keyboard widget and removes the controller from the lifecycle.
 */
package com.norlavia.android.multiselectgallery.description;

import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.caption.CaptionEditor;
import app.caption.CaptionPagerItem;

import gallery2.ImageInfoProvider;

import imageinfo.ImageDescription;
import imageinfo.ImageInfoRepository;

import keyboard.KeyboardWidget;

import app.imagepicker.ImageItem;

import kotlin.Unit;

import galleryview.PagerItem;

import state.IntStateProperty;
import state.ObservableState;

import toast.Toaster;

import kotlin.jvm.functions.Function1;

public class ImageDescriptionGalleryController implements DefaultLifecycleObserver {

  private final CaptionEditor view;
  private final IntStateProperty selectedIndex;
  private final ImageInfoProvider itemProvider;
  private final PagerItem toolbar;
  private final ImageInfoRepository descriptionStore;
  private final ObservableState emptyState;
  private final KeyboardWidget loader;

  /**
   * Elapsed-realtime time of the last limit toast; it stays 0 until the first warning, so the
   * first one is always shown.
   */
  private long lastWarningTime;

  public ImageDescriptionGalleryController(Lifecycle lifecycle, ImageInfoProvider images, Function1<Uri, Unit> selectionChangeCallback, final ImageInfoRepository imageInfoRepository, CaptionPagerItem toolbar, KeyboardWidget loader, IntStateProperty selectedIndex, ObservableState emptyState, final Toaster toaster) {
    this.descriptionStore = imageInfoRepository;
    this.view = toolbar.getEditor();
    this.loader = loader;
    this.itemProvider = images;
    this.emptyState = emptyState;
    this.toolbar = toolbar;
    this.selectedIndex = selectedIndex;

    // Caps captions at 200 characters; each rejected input calls the warning, which throttles
    // itself.
    view.setLengthFilter(200, () -> showLimitWarning(toaster));
    view.setActionClickListener(v -> onDone(images, selectedIndex, selectionChangeCallback, v));
    view.setDescriptionClickListener(this::onCancelClick);
    view.setOnBackListener(this::enableEditing);
    view.setTextListener(this::onDescriptionInput);
    toolbar.setOnEditListener(() -> onEditingAllowed(emptyState));
    toolbar.getEditor().setOnBackListener(() -> resetState(loader, toolbar));
    toolbar.setOnBackPressedListener(() -> handleBack(emptyState));
    toolbar.addOnPageSelectedListener(image -> onPageSelected(selectedIndex, emptyState, image));
    // Unbinding hides the keyboard widget and stops the lifecycle callbacks below.
    toolbar.addOnUnbindListener(() -> unbind(loader, lifecycle));

    // Once the observer is registered, onResume and onPause below follow the owner's lifecycle.
    lifecycle.addObserver(this);
  }

  private void showDescription(String description) {
    view.updateDescriptionPreview(description);
    view.setText(description);
  }

  /**
   * Swiping is turned off so the page cannot change under the open editor, and the flag is set
   * true so that page changes and resumes restore this mode.
   */
  private void disableEditing() {
    if (toolbar != null) toolbar.setSwipeEnabled(false);
    view.showEditor();
    loader.show();
    emptyState.set(true);
  }

  /**
   * The reverse of disableEditing: swiping back on, keyboard widget hidden, editor closing once
   * the keyboard closes, and the flag set false.
   */
  private void enableEditing() {
    if (toolbar != null) toolbar.setSwipeEnabled(true);
    loader.hide();
    view.awaitKeyboardClose();
    emptyState.set(false);
  }

  private void showLimitWarning(final Toaster toaster) {
    // Example: if a warning was shown at 5000 ms, overflows at 5600 ms are silent and the next
    // toast can appear only after 6000 ms.
    if (SystemClock.elapsedRealtime() - lastWarningTime > 1000) {
      toaster.showText("Превышен лимит символов");
      lastWarningTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * Leaves editing mode, then passes the selected item's cropped URI to the callback, or its
   * original URI when there is no crop.
   */
  private void onDone(ImageInfoProvider images, IntStateProperty selectedIndex, Function1<Uri, Unit> selectionChangeCallback, View v) {
    enableEditing();
    ImageItem selectedItem = images.getImageInfo(selectedIndex.get());
    Uri fileUri = selectedItem.croppedUri;
    if (fileUri == null) {
      fileUri = selectedItem.originalUri;
    }

    selectionChangeCallback.invoke(fileUri);
  }

  private void onCancelClick(View v) {
    disableEditing();
  }

  /**
   * Every text change is saved at once, so no separate save step exists.
   */
  private void onDescriptionInput(String s) {
    saveDescription(s.trim());
  }

  private void onEditingAllowed(ObservableState emptyState) {
    if (emptyState.get() != false) {
      enableEditing();
    }
  }

  private static void resetState(KeyboardWidget loader, CaptionPagerItem toolbar) {
    loader.hide();
    toolbar.getEditor().awaitKeyboardClose();
  }

  /**
   * Returns true to consume the back press only while the flag is set; otherwise false leaves back
   * to the default handling.
   */
  private boolean handleBack(ObservableState emptyState) {
    if (emptyState.get() != false) {
      enableEditing();
      return true;
    } else {
      return false;
    }
  }

  /**
   * The index must be stored first, because refreshDescription reads selectedIndex to find the
   * page's URI.
   */
  private void onPageSelected(IntStateProperty selectedIndex, ObservableState emptyState, int position) {
    selectedIndex.set(position);
    refreshDescription();
    if (emptyState.get() != false) {
      disableEditing();
    } else {
      enableEditing();
    }
  }

  private void unbind(KeyboardWidget loader, Lifecycle lifecycle) {
    loader.hide();
    lifecycle.removeObserver(this);
  }

  /**
   * Shows the stored caption for the current item, or an empty string when it has none.
   */
  private void refreshDescription() {
    int index = selectedIndex.get();
    Uri originalUri = itemProvider.getImageInfo(index).originalUri;
    ImageDescription description = descriptionStore.get(originalUri);
    String descriptionString;
    if (description == null) {
      descriptionString = "";
    } else {
      descriptionString = description.name;
    }
    showDescription(descriptionString);
  }

  /**
   * A caption that is empty after trimming removes the entry instead of storing it; for example, "
   * " deletes the existing caption.
   */
  private void saveDescription(String description) {
    int index = selectedIndex.get();
    Uri originalUri = itemProvider.getImageInfo(index).originalUri;
    description = description.trim();
    if (description.isEmpty()) {
      descriptionStore.remove(originalUri);
    } else {
      descriptionStore.add(new ImageDescription(originalUri, description));
    }
  }


  /**
   * Reapplies the mode held in the flag when the screen comes back, so the editor and keyboard
   * widget match it.
   */
  @Override
  public void onResume(LifecycleOwner owner) {
    if (emptyState.get()) {
      disableEditing();
    } else {
      enableEditing();
    }
  }

  @Override
  public void onPause(LifecycleOwner owner) {
    loader.hide();
  }
}
