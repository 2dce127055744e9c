/*
 * Chainable setters for configuring an action bar; each returns a ToolbarConfig, and navigation
 * clicks reach a listener that takes no arguments.
 */
package toolbar;

import widget.Widget;

/**
 * Конфигурирует тулбар (ActionBar).
 */
public interface ToolbarConfig extends Widget {

	interface NavigationClickListener {
		void onClick();
	}


	ToolbarConfig setDisplayOptions(int options);


	ToolbarConfig setHomeButtonEnabled(boolean enabled);


	ToolbarConfig setNavigationClickListener(NavigationClickListener listener);


	ToolbarConfig setTitle(int titleId);

}
