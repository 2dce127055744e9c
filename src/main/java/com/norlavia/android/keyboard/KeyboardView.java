/*
 * A custom keypad built entirely in code. The constructor stacks a row of ten digit keys, a
 * divider, a row of seven letter keys, and a row of five letter keys ending in a backspace image.
 * It then applies the enabled flags and an optional key background taken from XML attributes.
 * Digit keys and letter keys are kept in two lists, so each group can be enabled or disabled as a
 * whole and can receive listeners. Visibility and both flags are saved and restored through
 * SavedState.
 */
package com.norlavia.android.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import keyboard.BackspaceCallback;
import app.resources2.CharCallback;
import keyboard.KeyboardStyleable;
import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyboardView extends LinearLayout {

    /**
     * Each char becomes one key's label, and handleSymbolClick reports the label's first char.
     */
    private static final char[] NUMBER_KEYS =  {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };

    private static final char[] LETTER_KEYS_TOP =  {
            '\u0410', '\u0412', '\u0415', '\u041a', '\u041c', '\u041d', '\u041e'
    };

    private static final char[] LETTER_KEYS_BOTTOM =  {
            '\u0420', '\u0421', '\u0422', '\u0423', '\u0425'
    };

    /**
     * Pixel padding for every key, computed from 10 dp in the static block when the class loads.
     */
    private static final int KEY_PADDING;

    private final ImageView backspaceButton;
    private final List<TextView> numberKeys;
    private final List<TextView> letterKeys;

    /**
     * Cached state of each key group; the setters return early when the value is unchanged, so
     * these fields must match the views.
     */
    private boolean numbersEnabled;
    private boolean lettersEnabled;

    public KeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.numberKeys = new ArrayList<>();
        this.letterKeys = new ArrayList<>();
        this.numbersEnabled = true;
        this.lettersEnabled = true;
        // -1 means no selector was given in XML, and setKeySelector then leaves the keys alone.
        // The TypedArray is recycled right away.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, KeyboardStyleable.ATTRS, 0, 0);
        int resId = typedArray.getResourceId(KeyboardStyleable.KEY_SELECTOR, -1);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, ResourceIdsA.secondId));
        // The row gets 14.5 dp side padding and is added with MATCH_PARENT width (-1) and
        // WRAP_CONTENT height (-2).
        ViewGroup numbersRow = createRow(14.5f);
        List<TextView> numberKeysList = createKeys(NUMBER_KEYS);
        this.numberKeys.addAll(numberKeysList);
        addViews(numbersRow, numberKeysList);
        addView(numbersRow, -1, -2);
        addView(createDivider());
        // The letter rows use 6 dp and 30 dp side padding, which narrows them differently from the
        // digit row.
        ViewGroup rowFirst = createRow(6.0f);
        List<TextView> keys_top = createKeys(LETTER_KEYS_TOP);
        this.letterKeys.addAll(keys_top);
        addViews(rowFirst, keys_top);
        addView(rowFirst);
        ViewGroup rowSecond = createRow(30.0f);
        List<TextView> keys_bottom = createKeys(LETTER_KEYS_BOTTOM);
        // The button must exist before the setKeySelector call at the end, which styles it as
        // well.
        this.backspaceButton = createBackspaceButton(context);
        this.letterKeys.addAll(keys_bottom);
        addViews(rowSecond, keys_bottom);
        rowSecond.addView(this.backspaceButton);
        addView(rowSecond);
        setPadding(0, 0, 0, DisplayUtils.dpToPxCeil(6.0f));
        // Both flags start true, so these calls simply enable every key. The public setters would
        // return early here, because the value is unchanged.
        setKeysEnabled(this.numberKeys, this.numbersEnabled);
        setKeysEnabled(this.letterKeys, this.lettersEnabled);
        setKeySelector(resId);
    }

    private void addViews(ViewGroup viewGroup, List<TextView> list) {
        Iterator<TextView> it = list.iterator();
        while (it.hasNext()) {
            viewGroup.addView(it.next());
        }
    }

    private ImageView createBackspaceButton(Context context) {
        ImageView imageView = new ImageView(context);
        int padding = KEY_PADDING;
        imageView.setPadding(0, padding, 0, padding);
        imageView.setImageResource(ResourceIdsB.singleId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.weight = 1.0f;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Each key has weight 1 and wrap-content size, so keys in a row share its width evenly.
     * Gravity 17 is CENTER and unit 2 is SP, giving 18 sp labels.
     */
    private List<TextView> createKeys(char[] symbols) {
        Context context = getContext();
        ArrayList arrayList = new ArrayList();
        for (char c : symbols) {
            TextView textView = new TextView(context);
            int padding = KEY_PADDING;
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(17);
            textView.setText(String.valueOf(c));
            textView.setTextColor(context.getResources().getColorStateList(ResourceIdsA.firstId));
            textView.setTextSize(2, 18.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.weight = 1.0f;
            textView.setLayoutParams(layoutParams);
            arrayList.add(textView);
        }
        return arrayList;
    }

    private ViewGroup createRow(float horizontalPaddingDp) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DisplayUtils.dpToPxCeil(horizontalPaddingDp);
        linearLayout.setPadding(padding, 0, padding, 0);
        return linearLayout;
    }

    private static void handleBackspaceClick(BackspaceCallback backspaceCallback, View view) {
        backspaceCallback.onBackspacePressed();
    }

    /**
     * The reported char is the key's own label, so pressing the key built from '7' sends '7'.
     */
    private static void handleSymbolClick(CharCallback charCallback, View view) {
        charCallback.accept(((TextView) view).getText().charAt(0));
    }

    private void setKeysEnabled(List<TextView> list, boolean enabled) {
        Iterator<TextView> it = list.iterator();
        while (it.hasNext()) {
            it.next().setEnabled(enabled);
        }
    }

    public View createDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), ResourceIdsA.thirdId));
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxCeil(2.0f)));
        return view;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Restores visibility and flags before passing the parent state up. The flags go through
        // the setters, so keys change only when a value differs.
        SavedState savedState = (SavedState) parcelable;
        setVisibility(savedState.visibility);
        setNumbersEnabled(savedState.numbersEnabled);
        setLettersEnabled(savedState.lettersEnabled);
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Argument order is visibility, numbers, letters; swapping the two booleans would swap the
        // groups after a restore.
        return new SavedState(super.onSaveInstanceState(), getVisibility(), this.numbersEnabled, this.lettersEnabled);
    }

    /**
     * Padding is set again after each background, because a background drawable can replace a
     * view's padding. -1 leaves every key unchanged.
     */
    public void setKeySelector(int selectorResId) {
        if (selectorResId == -1) {
            return;
        }
        for (TextView textView : this.numberKeys) {
            textView.setBackgroundResource(selectorResId);
            int padding = KEY_PADDING;
            textView.setPadding(padding, padding, padding, padding);
        }
        for (TextView textView2 : this.letterKeys) {
            textView2.setBackgroundResource(selectorResId);
            int padding = KEY_PADDING;
            textView2.setPadding(padding, padding, padding, padding);
        }
        this.backspaceButton.setBackgroundResource(selectorResId);
        ImageView imageView = this.backspaceButton;
        int padding = KEY_PADDING;
        imageView.setPadding(0, padding, 0, padding);
    }

    public void setLettersEnabled(boolean lettersEnabled) {
        if (this.lettersEnabled == lettersEnabled) {
            return;
        }
        this.lettersEnabled = lettersEnabled;
        setKeysEnabled(this.letterKeys, lettersEnabled);
    }

    public void setNumbersEnabled(boolean numbersEnabled) {
        if (this.numbersEnabled == numbersEnabled) {
            return;
        }
        this.numbersEnabled = numbersEnabled;
        setKeysEnabled(this.numberKeys, numbersEnabled);
    }

    /**
     * Passing null removes the click listener; a non-null callback is wrapped in a lambda.
     */
    public void setOnBackspacePressedListener(BackspaceCallback backspaceCallback) {
        ImageView imageView = this.backspaceButton;
        View.OnClickListener listener = null;

        if (backspaceCallback != null) {
            listener = view -> handleBackspaceClick(backspaceCallback, view);
        }
        imageView.setOnClickListener(listener);
    }

    /**
     * One shared listener goes to every digit key and every letter key, so a null callback removes
     * it from all of them.
     */
    public void setOnSymbolPressedListener(CharCallback charCallback) {
        View.OnClickListener listener = null;

        if (charCallback != null) {
            listener = view -> handleSymbolClick(charCallback, view);
        }
        for (TextView textView : this.numberKeys) {
            textView.setOnClickListener(listener);
        }
        for (TextView textView2 : this.letterKeys) {
            textView2.setOnClickListener(listener);
        }
    }

    static {
        KEY_PADDING =
                DisplayUtils.dpToPxCeil(10.0f);
    }
}
