/*
 * Aliases the styleable attribute ids of the form widgets.
 */
package app.resources;

import ru.mibevia.fines.R;

/**
 * Styleables of the form widgets.
 */
public final class StyleableIds {
    /**
     * The int[] fields are attribute sets for obtainStyledAttributes, and each int beside them is
     * an index into its set.
     */
    public static final int[] actionEditText = R.styleable.ActionEditText;
    public static final int actionEditTextRecyclerViewFix = R.styleable.ActionEditText_recyclerViewFix;
    public static final int[] dromEditTextView = R.styleable.DromEditTextView;
    public static final int dromEditTextViewSubtitle = R.styleable.DromEditTextView_subtitle;
    public static final int dromEditTextViewTitle = R.styleable.DromEditTextView_title;
}
