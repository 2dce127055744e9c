/*
 * Layout ids of the payment panel's list rows, covering loading, error, empty and list states plus
 * the header, footer and total rows.
 */
package app.divider;

/**
 * Layouts of the fines list rows.
 */
public final class PaymentPanelLayouts {
    public static final int car_number = R.layout.car_number;
    public static final int error = R.layout.error;
    public static final int footer = R.layout.fines_footer;
    public static final int header = R.layout.fines_header;
    public static final int loading = R.layout.loading;
    public static final int no_fines = R.layout.no_fines;
    public static final int total_amount = R.layout.fines_total_amount;
    public static final int unpaid_entry = R.layout.unpaid_fines_entry;
    /**
     * unpaid_fine uses the fine_item layout, the same one as FineListLayouts.fine_item.
     */
    public static final int unpaid_fine = R.layout.fine_item;
}
