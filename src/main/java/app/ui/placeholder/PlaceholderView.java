/*
 * A FrameLayout that inflates its own layout and switches between a hidden state, a content area
 * and a message area with a retry button. showContent and showMessage both make the whole view
 * visible and show one of the two areas. hideContent hides the entire view rather than just the
 * content. The loading text and retry button are toggled independently of these states.
 */
package app.ui.placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.DialogViewIds;
import app.resources.DrawableIds;
import app.resources.ListLayoutIds;
import app.resources.StringIds;

public class PlaceholderView extends FrameLayout implements PlaceholderContract {

  private TextView messageView;
  private TextView retryButton;
  private View messageContainer;
  private TextView loadingTextView;
  private View contentView;

  public PlaceholderView(Context context) {
    this(context, null);
  }

  /**
   * The clicked view is ignored; only onRetry is called.
   */
  private static void invokeRetry(RetryListener retryListener, View view) {
    retryListener.onRetry();
  }

  @Override
  public void hideContent() {
    // The whole placeholder goes GONE, and the content and message areas keep their own
    // visibility.
    setVisibility(GONE);
  }

  @Override
  public void showDefaultError() {
    showErrorResource(StringIds.stringDefaultError);
  }

  public void showErrorResource(int resId) {
    showMessage(getResources().getString(resId));
  }

  public void showMessage(CharSequence message) {
    setVisibility(VISIBLE);
    messageView.setText(message);
    messageContainer.setVisibility(VISIBLE);
    contentView.setVisibility(GONE);
  }

  public void setLoadingText(String text) {
    loadingTextView.setText(text);
    // Null or empty text hides the loading line.
    loadingTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
  }

  @Deprecated
  public void setOnRetryListener(View.OnClickListener listener) {
    // A null listener both clears the click handler and hides the button, so the button shows only
    // while a listener is set.
    if (listener == null) {
      retryButton.setOnClickListener(null);
      retryButton.setVisibility(GONE);
    } else {
      retryButton.setOnClickListener(listener);
      retryButton.setVisibility(VISIBLE);
    }
  }

  @Override
  public void setRetryClickListener(RetryListener retryListener) {
    if (retryListener == null) {
      retryButton.setOnClickListener(null);
      retryButton.setVisibility(GONE);
    } else {
      retryButton.setOnClickListener(view -> invokeRetry(retryListener, view));
      retryButton.setVisibility(VISIBLE);
    }
  }

  @Override
  public void showContent() {
    setVisibility(VISIBLE);
    messageContainer.setVisibility(GONE);
    contentView.setVisibility(VISIBLE);
  }

  public PlaceholderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // attachToRoot is true, so the layout becomes a child of this view and the lookups below
    // search inside it.
    View view = LayoutInflater.from(getContext()).inflate(ListLayoutIds.layoutItem, this, true);

    contentView = view.findViewById(DialogViewIds.contentView);
    loadingTextView = view.findViewById(DialogViewIds.loadingText);
    contentView.setVisibility(GONE);

    messageContainer = view.findViewById(DialogViewIds.messageContainer);
    // The retry button and message text are found inside the message container, so both hide along
    // with it.
    retryButton = messageContainer.findViewById(DialogViewIds.retryButton);
    messageView = messageContainer.findViewById(DialogViewIds.messageView);
    messageContainer.setVisibility(GONE);

    // Being clickable, the view consumes touches so they don't reach the views underneath it.
    setClickable(true);

    // A background set from XML attributes or a style is kept; the default is applied only when
    // none was set.
    if (getBackground() == null) {
      setBackgroundResource(DrawableIds.placeholderBackground);
    }

    // The view starts hidden, with both inner areas also GONE.
    hideContent();
  }

  public void setLoadingText(int resId) {
    setLoadingText(getResources().getString(resId));
  }
}
