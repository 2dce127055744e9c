/*
 * String ids for the texts of a fine row. Several field names differ from their resource names, so
 * search by the R.string name on the right.
 */
package app.divider;

/**
 * String resources of a fine row.
 */
public final class FineStrings {
    public static final int amount_format = R.string.amount;
    /**
     * Status texts come in two sets: the status_ strings, and the punishment_ ones such as
     * punishment_paid beside paid.
     */
    public static final int discount_status = R.string.status_discount;
    public static final int fines_over_status = R.string.status_over;
    public static final int koap_default = R.string.koap_default;
    public static final int paid_status = R.string.paid;
    public static final int payment_date_status = R.string.status_common;
    public static final int processing_payment_status = R.string.processing;
    public static final int punishment_koap_text = R.string.punishment_koap_text;
    public static final int punishment_paid_status = R.string.punishment_paid;
    public static final int punishment_repaid_status = R.string.punishment_repaid;
    public static final int repaid_status = R.string.repaid;
    public static final int unpaid_fines_entry = R.string.unpaid_fines_entry;
    /**
     * This field draws on status_unpaid, not on a punishment_ resource.
     */
    public static final int unpaid_punishment_status = R.string.status_unpaid;
}
