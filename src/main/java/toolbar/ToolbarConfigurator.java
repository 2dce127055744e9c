/*
 * Installs a Toolbar as the activity's support action bar and configures it through chainable
 * setters. setDisplayOptions and setHomeButtonEnabled fetch the action bar from the activity on
 * each call, while setTitle and setSubtitle use the instance cached at construction.
 */
package toolbar;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarConfigurator implements ToolbarConfig {


	protected final Toolbar toolbar;
	protected final AppCompatActivity actionBarHost;
	protected final ActionBar actionBar;


	/**
	 * actionBar is read only after setSupportActionBar(toolbar), so it holds what getSupportActionBar() returns once the toolbar is
	 * attached.
	 */
	public ToolbarConfigurator(Toolbar toolbar, AppCompatActivity actionBarHost) {
		this.toolbar = toolbar;
		this.actionBarHost = actionBarHost;
		actionBarHost.setSupportActionBar(toolbar);
		this.actionBar = actionBarHost.getSupportActionBar();
	}


	@Override
	public ToolbarConfig setDisplayOptions(int options) {
		actionBarHost.getSupportActionBar().setDisplayOptions(options);
		return this;
	}


	@Override
	public ToolbarConfig setHomeButtonEnabled(boolean customHomeButtonEnabled) {
		// One flag drives both the up indicator and the home button, so the two are always enabled
		// or disabled together.
		actionBarHost.getSupportActionBar().setDisplayHomeAsUpEnabled(customHomeButtonEnabled);
		actionBarHost.getSupportActionBar().setHomeButtonEnabled(customHomeButtonEnabled);
		return this;
	}


	/**
	 * Not part of ToolbarConfig, so callers need a ToolbarConfigurator reference to set a
	 * subtitle.
	 */
	public ToolbarConfig setSubtitle(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
		return this;
	}


	@Override
	public ToolbarConfig setNavigationClickListener(final NavigationClickListener listener) {
		toolbar.setNavigationOnClickListener(view -> notifyNavigationClick(listener, view));
		return this;
	}


	/**
	 * A null listener is accepted, and clicks are then ignored.
	 */
	private static void notifyNavigationClick(NavigationClickListener listener, View view) {
		if (listener != null) {
			listener.onClick();
		}
	}


	@Override
	public ToolbarConfig setTitle(int titleId) {
		actionBar.setTitle(titleId);
		return this;
	}
}
