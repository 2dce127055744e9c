/*
 * Layout ids of a document's fines list rows; each one is also named in PaymentPanelLayouts,
 * number there as car_number and fine_item as unpaid_fine.
 */
package app.divider;

/**
 * Layouts of the document fines list rows.
 */
public final class FineListLayouts {
    public static final int error = R.layout.error;
    public static final int fine_item = R.layout.fine_item;
    public static final int header = R.layout.fines_header;
    public static final int no_fines = R.layout.no_fines;
    public static final int number = R.layout.car_number;
}
