/*
 * Switches a caption area between a collapsed preview and an edit field, keeping in step with the
 * soft keyboard. showEditor hides the preview container, shows the edit container and focuses the
 * field. awaitKeyboardClose hides the edit container and registers a root layout listener that
 * waits until the measured keyboard height drops to zero. It then shows the preview again,
 * refreshes its text from the field and unregisters itself. Text changes in the field are passed
 * on to an optional TextChangeListener as the whole current string.
 */
package app.caption;

import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlavia.android.multiselectgallery.ui.HandlerBackEditText;

import widget.Widget;

import app.ui.insets.WindowHost;

import keyboard.KeyboardWidget;

import textfilter.LengthLimitListener;
import textfilter.MaxLengthFilter;

public class CaptionEditor implements Widget {

    private final ViewGroup rootView;
    private final KeyboardWidget keyboard;
    private final ViewGroup editContainer;
    private final TextView descriptionView;
    private final HandlerBackEditText editText;
    private final ImageButton actionButton;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final ViewGroup hintContainer;
    /**
     * Read at each text change, so it can be set after construction; while it is null, changes are
     * not reported.
     */
    private TextChangeListener textListener;

    public CaptionEditor(KeyboardWidget keyboard, WindowHost windowHost,
                          ViewGroup root, ViewGroup parent, ViewGroup editContainer,
                         TextView descriptionView,
                          HandlerBackEditText editText, ImageButton imageButton) {
        rootView = root;
        this.keyboard = keyboard;
        this.hintContainer = parent;
        this.editContainer = editContainer;
        this.descriptionView = descriptionView;
        this.editText = editText;
        this.actionButton = imageButton;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (textListener != null) {
                    // Sends the full current text, not just the changed range.
                    textListener.onCaptionChanged(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs after each layout pass while registered. Keyboard height is estimated as root
        // height minus the visible frame bottom minus the status bar height. Example: 2000 - 1200
        // - 60 = 740 means the keyboard is still open and nothing happens; once the bottom reaches
        // 1940, 2000 - 1940 - 60 = 0 counts as closed.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    root.getWindowVisibleDisplayFrame(r);

                    int screenHeight = root.getRootView().getHeight();
                    int keypadHeight = screenHeight - r.bottom - windowHost.getStatusBarHeight();

                    // The keyboard is closed
                    if (keypadHeight <= 0) {
                        parent.setVisibility(View.VISIBLE);
                        updateDescriptionPreview(getEditorText());
                        // Self-removal means the preview is restored once per awaitKeyboardClose
                        // call rather than on every later layout.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
    }

    public void setTextListener(TextChangeListener textListener) {
        this.textListener = textListener;
    }

    public void setLengthFilter(int maxLength, LengthLimitListener listener){
        MaxLengthFilter photoTitleFilter = new MaxLengthFilter(maxLength);
        photoTitleFilter.setLengthLimitListener(listener);
        // setFilters replaces the whole filter array, so only the most recent max length is in
        // effect.
        editText.setFilters(new InputFilter[]{photoTitleFilter});
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public String getEditorText() {
        Editable editable = editText.getText();
        // Returns an empty string instead of null, so callers such as updateDescriptionPreview can
        // call isEmpty safely.
        return editable != null ? editable.toString() : "";
    }

    public void awaitKeyboardClose() {
        editContainer.setVisibility(View.GONE);
        // Removing before adding keeps at most one registration when this is called again before
        // the keyboard closes.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end; text must be non-null because its length is read.
        editText.setSelection(text.length());
    }

    public void setOnBackListener(HandlerBackEditText.OnBackListener listener) {
        editText.setOnBackListener(listener);
    }

    public void setDescriptionClickListener(View.OnClickListener listener) {
        descriptionView.setOnClickListener(listener);
    }


    /**
     * Empty text shows a fixed placeholder. Text over 30 characters is cut to its first 30 plus
     * "...", so 45 characters show as 30 + "...". Exactly 30 characters are shown in full.
     */
    public void updateDescriptionPreview(String text) {
        if (text.isEmpty()) {
            descriptionView.setText("Добавить описание...");
        } else if (text.length() > 30) {
            descriptionView.setText(String.format("%s...", text.substring(0, 30)));
        } else {
            descriptionView.setText(text);
        }
    }

    public void showEditor() {
        // Cancels any pending awaitKeyboardClose wait, so a later keyboard close cannot bring the
        // preview back over the open editor.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        this.hintContainer.setVisibility(View.GONE);
        this.editContainer.setVisibility(View.VISIBLE);
        // Puts the cursor at the end of the existing caption before the field takes focus.
        this.editText.setSelection(getEditorText().length());
        this.editText.requestFocus();
    }

    public interface TextChangeListener {
        void onCaptionChanged(String text);
    }
}
