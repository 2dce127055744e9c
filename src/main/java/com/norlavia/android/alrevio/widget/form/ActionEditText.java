package com.norlavia.android.alrevio.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.StyleableIds;

/**
 * Version of {@link AppCompatEditText} which supports two features:
 * <ul>
 * <li>Allows to cancel Enter press, which is applied as "Done" button.
 * <li>Optional re-enabling on attach as a RecyclerView workaround.
 * </ul>
 */
public class ActionEditText extends AppCompatEditText {

    private boolean enterActionEnabled;
    /**
     * Defaults to true. Only the attribute-reading constructor or the setter can turn it off.
     */
    private boolean recyclerViewFixEnabled = true;

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, null);
    }

    /**
     * A null defStyleAttr falls back to 0, so no default style attribute is applied.
     */
    private void readAttributes(AttributeSet attrs, Integer defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(
                attrs, StyleableIds.actionEditText, defStyleAttr != null ? defStyleAttr : 0, 0);
        recyclerViewFixEnabled = ta.getBoolean(StyleableIds.actionEditTextRecyclerViewFix, true);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Workaround for RecyclerView: toggle the enabled state on attach.
        if (isEnabled() && recyclerViewFixEnabled) {
            // Only an enabled view is toggled, so a disabled field stays disabled and an enabled
            // one ends up enabled again.
            setEnabled(false);
            setEnabled(true);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttr) {
        InputConnection connection = super.onCreateInputConnection(outAttr);

        // Apply Enter as the editor action.
        if (!enterActionEnabled) {
            // With this flag cleared, the Enter key performs the editor action instead of
            // inserting a newline. When enterActionEnabled is true, the flags from super are left
            // as they are.
            outAttr.imeOptions &= (~EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        }

        return connection;
    }

    /**
     * Takes effect the next time an input connection is created, not on one already open.
     */
    public void setEnterActionEnabled(boolean enterActionEnabled) {
        this.enterActionEnabled = enterActionEnabled;
    }

    public void setRecyclerViewFixEnabled(boolean fixEnabled) {
        recyclerViewFixEnabled = fixEnabled;
    }
}
