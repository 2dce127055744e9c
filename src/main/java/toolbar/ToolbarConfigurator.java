package toolbar;

import android.view.View;

import androidx.appcompat.app.a_2;
import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.Toolbar;

public class ToolbarConfigurator implements ToolbarConfig {


	protected final Toolbar toolbar;
	protected final c_2 actionBarHost;
	protected final a_2 actionBar;


	/**
	 * actionBar is read only after g0(toolbar), so it holds what X() returns once the toolbar is
	 * attached.
	 */
	public ToolbarConfigurator(Toolbar toolbar, c_2 actionBarHost) {
		this.toolbar = toolbar;
		this.actionBarHost = actionBarHost;
		actionBarHost.g0(toolbar);
		this.actionBar = actionBarHost.X();
	}


	@Override
	public ToolbarConfig setDisplayOptions(int options) {
		actionBarHost.X().t(options);
		return this;
	}


	@Override
	public ToolbarConfig setHomeButtonEnabled(boolean customHomeButtonEnabled) {
		// Both s and u receive the same flag.
		actionBarHost.X().s(customHomeButtonEnabled);
		actionBarHost.X().u(customHomeButtonEnabled);
		return this;
	}


	public ToolbarConfig setSubtitle(CharSequence subtitle) {
		actionBar.x(subtitle);
		return this;
	}


	@Override
	public ToolbarConfig setNavigationClickListener(final NavigationClickListener listener) {
		toolbar.setNavigationOnClickListener(view -> notifyNavigationClick(listener, view));
		return this;
	}


	/**
	 * A null listener makes clicks do nothing; the clicked view is not passed on.
	 */
	private static void notifyNavigationClick(NavigationClickListener listener, View view) {
		if (listener != null) {
			listener.onClick();
		}
	}


	@Override
	public ToolbarConfig setTitle(int titleId) {
		actionBar.w(titleId);
		return this;
	}
}
