package app.divider;

/**
 * Layouts of the fines list rows.
 */
public final class LayoutIds {
    public static final int add_license_item = R.layout.add_license_item;
    public static final int car_fines_item = R.layout.car_fines_item;
    public static final int count_item = R.layout.license_count_item;
}
