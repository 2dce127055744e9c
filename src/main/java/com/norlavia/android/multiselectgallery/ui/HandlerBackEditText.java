/*
 * An EditText that reports the back key to a listener before the input method handles it.
 */
package com.norlavia.android.multiselectgallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class HandlerBackEditText extends AppCompatEditText {
  private OnBackListener backListener;

  public HandlerBackEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // With a listener set, both the down and up events are consumed, and the callback fires only
    // on the up event, so once per press. Without a listener, the default handling applies.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener != null) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        backListener.onBack();
      }
      return true;
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public void setOnBackListener(OnBackListener listener) {
    this.backListener = listener;
  }

  public interface OnBackListener {
    void onBack();
  }
}
