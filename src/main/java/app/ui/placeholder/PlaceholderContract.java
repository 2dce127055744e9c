/*
 * Widget contract for hiding, showing content or a default error, with a retry listener.
 */
package app.ui.placeholder;

import widget.Widget;

public interface PlaceholderContract extends Widget{

  void hideContent();

  void showDefaultError();

  void setRetryClickListener(RetryListener retryListener);

  void showContent();
}
