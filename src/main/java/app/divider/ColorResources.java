package app.divider;

/**
 * Colour resources of fine rows and plate numbers.
 */
public final class ColorResources {
    public static final int punishment_unpaid_status_text = R.color.punishment_text;
    public static final int status_text = R.color.status_text;
    public static final int textColor = R.color.plate_text;
    public static final int tintColor = R.color.plate_tint;
}
