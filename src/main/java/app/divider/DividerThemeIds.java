/*
 * Exposes one theme resource ID and one plurals resource ID as constants.
 */
package app.divider;

public final class DividerThemeIds {
    public static final int themeResId;
    public static final int payment_overdue = R.plurals.payment_overdue;

    static {
        themeResId = 2131755009;
    }
}
