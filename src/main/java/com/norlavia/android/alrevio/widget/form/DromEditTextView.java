/*
 * A vertical form row made of a title, an ActionEditText and a subtitle, built in code. The
 * constructor adds the three views and styles them. It then reads title and subtitle from XML
 * attributes and fills in default padding. setTitle and setSubtitle hide their view when given
 * empty text. setEnabled recolours the title and input and enables or disables the input. Callers
 * reach each child through the getters.
 */
package com.norlavia.android.alrevio.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StyleableIds;

import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;

/**
 * Widget of EditText List Item.
 * Contains title, input and subtitle
 */

public class DromEditTextView extends LinearLayout {

    private final TextView titleView;
    private final ActionEditText editText;
    private final TextView subtitleView;

    public DromEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DromEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        titleView = new TextView(context);
        editText = new ActionEditText(context);
        subtitleView = new TextView(context);

        // The edit text keeps this same params object, so the margins assigned further down take
        // effect at its first layout. The title and subtitle each get separate params.
        LinearLayout.LayoutParams params =
                LayoutParamsFactory.linearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(titleView,
                LayoutParamsFactory.linearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(editText, params);
        addView(subtitleView,
                LayoutParamsFactory.linearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // setTextSize with a bare float uses sp units.
        titleView.setTextSize(16);

        // Because ActionEditText's enter action flag is left false, Enter is offered as this Done
        // action.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextSize(16);
        editText.setTextColor(
                ContextCompat.getColor(context, DrawableIds.enabledText));

        // Negative margins shift the input 8 dp up toward the title and 2 dp left, converted to
        // pixels.
        params.topMargin = DisplayUtils.dpToPxCeilWithResources(getResources(), -8);
        params.leftMargin = DisplayUtils.dpToPxCeilWithResources(getResources(), -2);

        subtitleView.setTextColor(
                ContextCompat.getColor(context, DrawableIds.subtitleText));
        subtitleView.setTextSize(12);
        // LinkMovementMethod makes link spans in the subtitle text clickable.
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());

        // Read with no default style. A title or subtitle missing from the XML comes back null,
        // and the setters below treat that as empty and hide the view.
        TypedArray attributes =
                context.obtainStyledAttributes(attrs, StyleableIds.dromEditTextView);

        String title = attributes.getString(StyleableIds.dromEditTextViewTitle);
        String subtitle = attributes.getString(StyleableIds.dromEditTextViewSubtitle);

        attributes.recycle();


        setTitle(title);
        setSubtitle(subtitle);

        // height becomes the top padding, and the bottom padding less 4 dp, unless padding was
        // set. sides always replaces the left and right padding, including any given in XML.
        int height = getResources().getDimensionPixelOffset(LayoutIds.layoutPlaceholderAlt);
        int sides = getResources().getDimensionPixelOffset(LayoutIds.layoutPlaceholder);

        // Default paddings apply only where none were set.
        int top = getPaddingTop() == 0 ? height : getPaddingTop();
        // Example: with height 48 px and 4 dp converting to 6 px, an unset bottom padding becomes
        // 42 px.
        int bottom = getPaddingBottom() == 0
                ? height - DisplayUtils.dpToPxCeilWithResources(getResources(), 4)
                : getPaddingBottom();

        setPadding(
                sides,
                top,
                sides,
                bottom
        );

        // All three callbacks are empty, so text edits trigger nothing from this watcher.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public ActionEditText getEditText() {
        return editText;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The title and input share one colour. The subtitle keeps its own colour in both states.
        super.setEnabled(enabled);

        int textColor = ContextCompat.getColor(getContext(),
                enabled ? DrawableIds.enabledText : DrawableIds.disabledText);

        titleView.setTextColor(textColor);
        editText.setTextColor(textColor);

        editText.setEnabled(enabled);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // Null or empty text makes the subtitle GONE, so it takes no space in the column.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);

    }

    public void setTextChangedListener(final TextChangedListener listener) {
    }

    public void setTitle(CharSequence title) {
        // Empty input only hides the title and leaves its previous text in place. setSubtitle, by
        // contrast, always replaces the text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public interface TextChangedListener {
    }
}
