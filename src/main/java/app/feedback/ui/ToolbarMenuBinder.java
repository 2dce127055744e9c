/*
 * Drives the feedback screen's toolbar. It sets the title and enables the home button through a
 * ToolbarConfigurator, caches the two menu items once the menu is created, and recolours their
 * icons when they are enabled or disabled. Enable and disable calls made before onCreateMenu do
 * nothing, because the cached items are still null. onCreateMenu also tints the navigation icon
 * and then calls the NavigationClickListener, so that listener has to be set first.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.feedback.FeedbackColorIds;
import app.feedback.FeedbackDimenIds;
import app.feedback.FeedbackMenuIds;
import app.feedback.FeedbackStringIds;

import menu.MenuProvider;

import toolbar.ToolbarConfigurator;

@SuppressWarnings("WeakerAccess")
public class ToolbarMenuBinder extends MenuProvider {

    private final Toolbar toolbar;

    private final ToolbarConfigurator toolbarHelper;

    private MenuItem primaryItem;

    private MenuItem secondaryItem;

    /**
     * Not a click handler: onCreateMenu calls it each time the menu is created, with no null
     * check.
     */
    private NavigationClickListener navigationListener;

    public interface NavigationClickListener {

        void onNavigate();

    }

    public ToolbarMenuBinder(Toolbar toolbar, androidx.appcompat.app.AppCompatActivity appCompatActivity) {
        super(FeedbackStringIds.stringFeedbackTitle);
        this.toolbar = toolbar;
        toolbarHelper = new ToolbarConfigurator(toolbar, appCompatActivity);
        toolbarHelper.setHomeButtonEnabled(true);
    }

    /**
     * Handles real taps on the navigation icon, and is separate from setNavigationListener.
     */
    public ToolbarMenuBinder setNavigationClickListener(View.OnClickListener navigationClickListener) {
        toolbar.setNavigationOnClickListener(navigationClickListener);
        return this;
    }

    public ToolbarMenuBinder setNavigationListener(NavigationClickListener navigationListener) {
        this.navigationListener = navigationListener;
        return this;
    }

    public ToolbarMenuBinder setSecondaryItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        setItemClickListener(FeedbackMenuIds.secondaryItemId, listener);
        return this;
    }

    /**
     * Returns without effect until onCreateMenu has cached the item.
     */
    public void disablePrimaryItem() {
        if (primaryItem == null) {
            return;
        }

        primaryItem.setEnabled(false);
        int disabledPrimary = ContextCompat.getColor(toolbar.getContext(), FeedbackColorIds.colorPrimaryDisabled);
        tintMenuItemIcon(primaryItem, FeedbackDimenIds.sendIcon, disabledPrimary);
    }

    /**
     * Only recolours the attach icon and leaves the item's enabled state as it is; a null item is
     * ignored inside tintMenuItemIcon.
     */
    public void disableSecondaryItem() {
        int disabledSecondary = ContextCompat.getColor(toolbar.getContext(), FeedbackColorIds.colorSecondaryDisabled);
        tintMenuItemIcon(secondaryItem, FeedbackDimenIds.attachIcon, disabledSecondary);
    }

    private void tintNavigationIcon() {
        Drawable icon = toolbar.getNavigationIcon();
        if (icon == null) {
            return;
        }

        Context context = toolbar.getContext();
        int color = ContextCompat.getColor(context, FeedbackColorIds.colorNavigationIcon);
        toolbar.setNavigationIcon(tintDrawable(icon, color));
    }

    /**
     * DrawableCompat.wrap returns a drawable that accepts DrawableCompat tinting, and the tint
     * goes on that wrapper, so callers must install the returned drawable and not the original.
     */
    private Drawable tintDrawable(Drawable icon, int color) {
        Drawable wrappedIcon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(wrappedIcon, color);
        return wrappedIcon;
    }

    @Override
    protected void onCreateMenu(Menu menu) {
        // The super call runs first, so the menu items exist before findItem looks up the two ids.
        super.onCreateMenu(menu);

        primaryItem = menu.findItem(FeedbackMenuIds.primaryItemId);
        secondaryItem = menu.findItem(FeedbackMenuIds.secondaryItemId);
        tintNavigationIcon();
        navigationListener.onNavigate();
    }

    public void enablePrimaryItem() {
        if (primaryItem == null) {
            return;
        }

        primaryItem.setEnabled(true);
        int enabledPrimary = ContextCompat.getColor(toolbar.getContext(), FeedbackColorIds.colorPrimaryEnabled);
        tintMenuItemIcon(primaryItem, FeedbackDimenIds.sendIcon, enabledPrimary);
    }

    public void enableSecondaryItem() {
        int enabledSecondary = ContextCompat.getColor(toolbar.getContext(), FeedbackColorIds.colorSecondaryEnabled);
        tintMenuItemIcon(secondaryItem, FeedbackDimenIds.attachIcon, enabledSecondary);
    }

    private void tintMenuItemIcon(MenuItem item, int drawableId, int color) {
        if (item == null) {
            return;
        }

        // A fresh drawable is loaded on each call, so a new tint never stacks on an earlier one; a
        // missing resource leaves the current icon in place.
        Drawable icon = ContextCompat.getDrawable(toolbar.getContext(), drawableId);
        if (icon == null) {
            return;
        }

        item.setIcon(tintDrawable(icon, color));
    }

    public ToolbarMenuBinder setPrimaryItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        setItemClickListener(FeedbackMenuIds.primaryItemId, listener);
        return this;
    }

}
