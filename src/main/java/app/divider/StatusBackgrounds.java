/*
 * Drawable ids for a fine's status label, one background per status.
 */
package app.divider;

/**
 * Backgrounds of a fine's status label, one per status.
 */
public final class StatusBackgrounds {
    public static final int common_status_background = R.drawable.bg_common;
    public static final int discount_status_background = R.drawable.bg_discount;
    /**
     * The expired status draws with bg_punishment.
     */
    public static final int expired_status_background = R.drawable.bg_punishment;
    public static final int over_status_background = R.drawable.bg_over;
    public static final int paid_status_background = R.drawable.bg_paid;
}
