/*
 * Holds two integer resource IDs as constants set in a static initializer.
 */
package app.divider;

public final class DividerResIds {
    public static final int dividerResId;
    public static final int dividerBottomResId;

    static {
        dividerResId = 2131230720;
        dividerBottomResId = 2131230723;
    }
}
