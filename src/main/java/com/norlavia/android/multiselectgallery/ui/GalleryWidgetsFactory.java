/*
 * Builds the gallery pager screen from a layout and keeps its toolbar, counter and item buttons in
 * step with the page shown and with an ImagesSelector selection. createPresenter inflates the
 * view, wraps it in a CaptionEditor and a CaptionPagerItem, and registers page listeners. bindPage
 * runs on each page selection and rebinds the selection observer, item button and menu handlers to
 * that page's ImageItem. At most one selection observer is held in selectionCallback: it is
 * swapped on every page and removed on unbind. The StateListener receives (true, 1) when the back
 * control or the counter is clicked.
 */
package com.norlavia.android.multiselectgallery.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;

import buttons.ItemButtons;

import app.caption.CaptionEditor;
import app.caption.CaptionPagerItem;
import app.caption.KeyboardController;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.widget.container.UltimateViewPager;

import gallery2.ActionBarView;
import gallery2.CounterBinder;
import gallery2.ImageInfoProvider;
import gallery2.PhotosWidgetPresenter;
import gallery2.StateListener;
import gallery2.VisibilityAnimatorListener;

import app.imagepicker.ImageItem;
import multiselect.R;

import kotlin.Unit;

import dialog.DialogHost;

import app.selection.ImagesSelector;

import app.toolbar.AnimatedToolbar;
import app.toolbar.PagerTitleUpdater;

import kotlin.jvm.functions.Function2;

public class GalleryWidgetsFactory implements DialogHost, DefaultLifecycleObserver {
  private final AlrevioActivity context;
  private final ImageInfoProvider itemProvider;
  private final ImagesSelector selectionStore;
  private final StateListener pagerController;
  private final boolean multiSelect;
  private final boolean showHomeButton;
  private final GalleryWidgetsFactory.ItemActionListener itemClickListener;
  /**
   * Optional; when present it is refreshed after the menu toggles a selection.
   */
  private PhotosWidgetPresenter selectionChangeListener;
  /**
   * The observer currently registered with selectionStore, or null when none is.
   */
  private Function2<Uri, Boolean, Unit> selectionCallback;
  private boolean counterVisible;

  /**
   * Called with the current page's item when its action button is pressed; a null listener hides
   * the item buttons.
   */
  public interface ItemActionListener {
    void onItemAction(ImageItem imageItem);
  }

  public GalleryWidgetsFactory(AlrevioActivity context, ImageInfoProvider itemProvider, ImagesSelector selectionStore, StateListener pagerController, boolean multiSelect, boolean showHomeButton,
      ItemActionListener itemClickListener, PhotosWidgetPresenter changeListener, boolean counterVisible) {
    this.counterVisible = counterVisible;
    this.itemClickListener = itemClickListener;
    this.context = context;
    this.itemProvider = itemProvider;
    this.selectionStore = selectionStore;
    this.pagerController = pagerController;
    this.multiSelect = multiSelect;
    this.showHomeButton = showHomeButton;
    this.selectionChangeListener = changeListener;
  }

  @Override
  public CaptionPagerItem createPresenter() {
    ViewGroup view = (ViewGroup) LayoutInflater.from(context)
                                       .inflate(R.layout.gallery_pager, null);

    TextView imageCountTextView = (TextView) view.findViewById(R.id.image_count);
    // The count label is hidden only when the counter is turned off; the action bar count is still
    // updated.
    if (!counterVisible) {
      imageCountTextView.setVisibility(View.GONE);
    }
    ViewGroup controlsOverlay = (ViewGroup) view.findViewById(R.id.controls_overlay);
    ViewGroup bottomContainer = (ViewGroup) view.findViewById(R.id.bottom_container);
    AnimatedToolbar toolbar = (AnimatedToolbar) view.findViewById(R.id.toolbar);
    // The select menu is added only with showHomeButton; when its item is missing, updateCheckIcon
    // does nothing.
    if (showHomeButton) {
      toolbar.inflateMenu(R.menu.gallery_select);
    }
    UltimateViewPager viewPager = (UltimateViewPager) view.findViewById(R.id.view_pager);

    KeyboardController commentKeyboard = new KeyboardController((EditText) view.findViewById(R.id.comment_input));

    CaptionEditor caption = new CaptionEditor(commentKeyboard, context.windowConfig(), view, controlsOverlay, bottomContainer, imageCountTextView,
                                                  (HandlerBackEditText) view.findViewById(R.id.comment_input), (ImageButton) view.findViewById(R.id.editCaptionDoneButton));

    CaptionPagerItem pagerItem = new CaptionPagerItem(caption, toolbar, viewPager, (ViewGroup) view.findViewById(R.id.ll_overlay_header));
    ActionBarView actionBarView = new ActionBarView((ViewGroup) view.findViewById(R.id.action_bar), (TextView) view.findViewById(R.id.tv_name), (TextView) view.findViewById(R.id.tv_count));
    CounterBinder counterBinder = new CounterBinder(actionBarView, multiSelect);
    ItemButtons itemButtons = new ItemButtons(view.findViewById(R.id.ib_back), view.findViewById(R.id.ll_extra_actions));

    // Starts from the selection's current size before any page is bound.
    actionBarView.setCount(selectionStore.size());
    actionBarView.setClickListener(this::onBackClick);
    // The overlay moves opposite to the toolbar: it fades out when the toolbar shows and back in
    // when the toolbar hides.
    pagerItem.addOnToolbarVisibilityListener(toolbarVisible -> GalleryWidgetsFactory.animateVisibility(controlsOverlay, toolbarVisible));

    PagerTitleUpdater pagerStateManager = new PagerTitleUpdater(toolbar);
    // The same title updater follows both page selection and adapter changes.
    pagerItem.addOnPageSelectedListener(pagerStateManager);
    pagerItem.addOnAdapterChangedListener(pagerStateManager);
    // On unbind, the observer is removed so the selector stops calling into the discarded views.
    pagerItem.addOnUnbindListener(this::clearSelectionCallback);
    pagerItem.addOnPageSelectedListener(position -> bindPage(counterBinder, toolbar, itemButtons, position));

    return pagerItem;
  }

  /**
   * A 220 ms alpha fade; the listener sets GONE or VISIBLE when the animation ends.
   */
  private static void animateVisibility(ViewGroup controlsOverlay, boolean visible) {
    if (visible) {
      controlsOverlay.animate().alpha(0).setDuration(220).setListener(new VisibilityAnimatorListener(controlsOverlay, View.GONE)).start();
    } else {
      controlsOverlay.animate().alpha(1).setDuration(220).setListener(new VisibilityAnimatorListener(controlsOverlay, View.VISIBLE)).start();
    }
  }

  private void clearSelectionCallback() {
    if (selectionCallback != null) {
      selectionStore.removeSelectObserver(selectionCallback);
    }
    selectionCallback = null;
  }

  /**
   * The back control reports (true, 1), the same call the counter click makes.
   */
  private void onBackClick(View v) {
    pagerController.onStateChanged(true, 1);
  }

  /**
   * The counter is refreshed on every change, but the check icon only when the changed URI is this
   * page's. For example, deselecting another image updates the count but leaves the icon alone.
   */
  private Unit onSelectionChanged(CounterBinder counterBinder, ImageItem item, AnimatedToolbar toolbar, Uri url, Boolean checked) {
    counterBinder.setCount(selectionStore.size());
    if (url.equals(item.getDisplayUri())) {
      updateCheckIcon(toolbar, checked);
    }
    return Unit.INSTANCE;
  }

  private void onItemButtonClick(ImageItem item, View view) {
    itemClickListener.onItemAction(item);
  }

  /**
   * The old observer is removed before the new one is added, so only one page's item is observed.
   * The captured item is shared by the observer, button and menu closures.
   */
  private void bindPage(CounterBinder counterBinder, AnimatedToolbar toolbar, ItemButtons itemButtons, int number) {
    ImageItem item = itemProvider.getImageInfo(number);
    if (selectionCallback != null) {
      selectionStore.removeSelectObserver(selectionCallback);
      selectionCallback = null;
    }
    selectionCallback = (url, checked) -> onSelectionChanged(counterBinder, item, toolbar, url, checked);
    selectionStore.addSelectObserver(selectionCallback);
    if (itemClickListener != null) {
      itemButtons.show();
      itemButtons.setTitle(item.name);
      itemButtons.setOnClickListener(v -> onItemButtonClick(item, v));
    } else {
      itemButtons.setOnClickListener(null);
      itemButtons.hide();
    }

    // The display URI is the key for selection state, menu toggling and the counter click.
    Uri thisFileUri = item.getDisplayUri();
    updateCheckIcon(toolbar, selectionStore.isSelected(thisFileUri));
    counterBinder.setCount(selectionStore.size());

    toolbar.setOnMenuItemClickListener(menuItem -> onMenuItemClick(thisFileUri, menuItem));
    counterBinder.setClickListener(v -> onPreviewClick(thisFileUri, v));
  }

  /**
   * With an empty selection, the current image is selected first, so the listener never receives
   * an empty selection from this click.
   */
  private void onPreviewClick(Uri url, View v) {
    if (selectionStore.size() == 0) {
      selectionStore.select(url, true);
    }

    pagerController.onStateChanged(true, 1);
  }

  /**
   * Toggles the URI's selection and returns true only for the select item, so other menu items
   * fall through.
   */
  private boolean onMenuItemClick(Uri url, MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_select) {
      boolean currentlySelected = selectionStore.isSelected(url);
      selectionStore.select(url, !currentlySelected);
      if (selectionChangeListener != null) { selectionChangeListener.refresh(); }
      return true;
    }
    return false;
  }

  /**
   * Swaps between the checked and unchecked drawables; a toolbar without the select item is
   * skipped.
   */
  private void updateCheckIcon(Toolbar toolbar, boolean checked) {
    MenuItem checkMenuItem = toolbar.getMenu().findItem(R.id.action_select);
    if (checkMenuItem != null) {
      checkMenuItem.setIcon(ContextCompat.getDrawable(toolbar.getContext(), checked ? R.drawable.checked : R.drawable.unchecked));
    }
  }
}
