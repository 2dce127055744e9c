/*
 * Callback that receives the dialog's Window so it can adjust it.
 */
package gallery3;

import android.view.Window;

public interface WindowConfigurer {
	public void configureWindow(Window dialogWindow);
}
