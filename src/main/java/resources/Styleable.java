/*
 * Re-exports the BoundedLinearLayout styleable array and its two attribute indices from the app's
 * R class.
 */
package resources;

/**
 * Styleable of BoundedLinearLayout.
 */
public final class Styleable {
    public static final int[] BoundedLinearLayout = R.styleable.BoundedLinearLayout;
    /**
     * Indices into the array above, for reading with obtainStyledAttributes.
     */
    public static final int BoundedLinearLayout_maxHeight = R.styleable.BoundedLinearLayout_maxHeight;
    public static final int BoundedLinearLayout_maxWidth = R.styleable.BoundedLinearLayout_maxWidth;
}
