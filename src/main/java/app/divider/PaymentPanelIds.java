/*
 * View ids looked up in the fines list rows and the payment panel, one R.id entry per field; most
 * names match their resource, except confirmButton, whose resource is confirm_button.
 */
package app.divider;

/**
 * View ids of the fines list rows and the payment panel.
 */
public final class PaymentPanelIds {
    public static final int actual_amount = R.id.actual_amount;
    public static final int add_license_button = R.id.add_license_button;
    public static final int car_fines_rv = R.id.car_fines_rv;
    public static final int confirmButton = R.id.confirm_button;
    public static final int details_button = R.id.details_button;
    public static final int error_text = R.id.error_text;
    public static final int fine_date = R.id.fine_date;
    public static final int header_button = R.id.header_button;
    public static final int no_fines_label = R.id.no_fines_label;
    public static final int no_fines_text = R.id.no_fines_text;
    public static final int number_view = R.id.number_view;
    public static final int offence_text = R.id.offence_text;
    public static final int old_amount = R.id.old_amount;
    public static final int payment_all_button = R.id.payment_all_button;
    public static final int payment_status = R.id.payment_status;
    public static final int retry_button = R.id.retry_button;
    public static final int skip_license_button = R.id.skip_license_button;
    /**
     * totalAmount and total_amount hold the same id, so either name finds the same view.
     */
    public static final int totalAmount = R.id.total_amount;
    public static final int total_amount = R.id.total_amount;
    /**
     * This is a view id; FineStrings has a string field with the same name.
     */
    public static final int unpaid_fines_entry = R.id.unpaid_fines_entry;
}
