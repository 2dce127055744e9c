/*
 * Converts a domain Fine into a ChangeSet, turning its nested date, discount, payment and
 * enforcement values into the matching elratix types. mapFine is the only public entry. It calls
 * each private helper inside one catch, so any runtime failure is reported through the ReportSink
 * and yields null instead of propagating. Null nested values map to null, and the ElraTixContent
 * passed in is built from an empty list.
 */
package app.documents3;

import elratix.ActInfo;
import elratix.ChangeSet;
import elratix.Discount;
import elratix.ElraTixContent;
import elratix.FormattedDate;
import elratix.Payment;
import elratix.PaymentStatus;
import elratix.PhotoToken;

import app.fines.model.DateValue;
import app.fines.model.Fine;
import app.fines.model.FineAmountDetails;
import app.fines.model.FinesNumber;
import app.fines.model.FineStatus;
import app.fines.model.PaymentInfo;
import app.fines.model.PaymentState;

import app.report.ReportSink;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

public class FineMapper {
    /**
     * Receives each runtime failure caught in mapFine; mapFineState also reports through it before
     * throwing.
     */
    private final ReportSink errorReporter;

    public FineMapper(ReportSink errorReporter) {
        this.errorReporter = errorReporter;
    }

    /**
     * Groups the integer amount with the Russian locale's digit separator. A new NumberFormat is
     * created on every call, so no formatter state is shared between calls.
     */
    private String formatAmount(int amount) {
        return NumberFormat.getNumberInstance(new Locale("ru")).format(amount);
    }

    private PhotoToken mapEnforcementInfo(FinesNumber enforcementInfo) {
        return enforcementInfo == null ? null : new PhotoToken(enforcementInfo.getNumber());
    }

    /**
     * Fills only the first two ActInfo arguments and leaves the other three null; mapFine passes
     * the act number as the text and the act authority as the second argument.
     */
    private ActInfo createPaymentLink(String text, String url) {
        return new ActInfo(text, url, null, null, null);
    }

    /**
     * Translates each FineStatus to the ChangeSet.FineState of the same name; a status with no
     * case here falls to default.
     */
    private ChangeSet.FineState mapFineState(Fine fine) {
        switch (fine.status) {
            case PROCESSING_PAYMENT:
                return ChangeSet.FineState.PROCESSING_PAYMENT;
            case PROCESSING_PAYMENT_DISCOUNT:
                return ChangeSet.FineState.PROCESSING_PAYMENT_DISCOUNT;
            case PAID:
                return ChangeSet.FineState.PAID;
            case COMMON:
                return ChangeSet.FineState.COMMON;
            case EXPIRED:
                return ChangeSet.FineState.EXPIRED;
            case DISCOUNT:
                return ChangeSet.FineState.DISCOUNT;
            case PAID_DISCOUNT:
                return ChangeSet.FineState.PAID_DISCOUNT;
            case REPAID:
                return ChangeSet.FineState.REPAID;
            case REPAID_DISCOUNT:
                return ChangeSet.FineState.REPAID_DISCOUNT;
            case OVER:
                return ChangeSet.FineState.OVER;
            case PUNISHMENT_UNPAID:
                return ChangeSet.FineState.PUNISHMENT_UNPAID;
            case PUNISHMENT_PAID:
                return ChangeSet.FineState.PUNISHMENT_PAID;
            case PUNISHMENT_REPAID:
                return ChangeSet.FineState.PUNISHMENT_REPAID;
            case PUNISHMENT_OVER:
                return ChangeSet.FineState.PUNISHMENT_OVER;
            default: {
                // The exception is reported here and then thrown into mapFine's catch, which
                // reports it as well and returns null.
                IllegalStateException e = new IllegalStateException("Невозможно замапить неизвестный тип штрафа:" + fine.status.name());
                errorReporter.reportError(e);
                throw e;
            }
        }
    }

    /**
     * Passes the millis and the text already formatted by FineConverter through unchanged.
     */
    private FormattedDate mapDate(DateValue date) {
        return date == null ? null : new FormattedDate(date.millis, date.dateText);
    }

    /**
     * The amount was already divided by 100 in FineConverter and is not converted again here.
     */
    private Discount mapDiscount(FineAmountDetails discount) {
        return discount == null ? null : new Discount(mapDate(discount.endDate), discount.amount, discount.percent);
    }

    private Payment mapPaymentInfo(PaymentInfo paymentInfo) {
        return paymentInfo == null ? null : new Payment(mapDate(paymentInfo.date), paymentInfo.checkUrl, paymentInfo.amount);
    }

    /**
     * Needs the fine status as well as the payment state, because FineConverter maps both
     * "processing" and "paid" to PaymentState.PAID, and only the FineStatus keeps them apart.
     */
    private PaymentStatus mapPaymentStatus(PaymentState state, int overdueDays, FineStatus fineStatus) {
        // A null state throws NullPointerException at this switch, and mapFine's catch turns that
        // into a null result.
        switch (state) {
            case PAID:
                // For example, PAID with PROCESSING_PAYMENT_DISCOUNT gives PROCESSING, while PAID
                // with REPAID gives PAID.
                return fineStatus == FineStatus.PROCESSING_PAYMENT || fineStatus == FineStatus.PROCESSING_PAYMENT_DISCOUNT ? PaymentStatus.PROCESSING : PaymentStatus.PAID;
            case UNPAID:
                // Any positive overdue day count turns an unpaid fine into EXPIRED; 0 or a
                // negative count stays UNPAID.
                return overdueDays > 0 ? PaymentStatus.EXPIRED : PaymentStatus.UNPAID;
            default:
                throw new IllegalStateException("Нету кандидата для статуса платежа: " + state.name());
        }
    }

    /**
     * Computes the payment status first, so an unusable state fails before any other mapping runs.
     * fine.amount is passed both as the raw int and as its formatted text.
     */
    public ChangeSet mapFine(Fine fine) {
        try {
            PaymentStatus paymentStatus = mapPaymentStatus(fine.paymentState, fine.paymentOverdue, fine.status);
            return new ChangeSet(
                    fine.id, mapDate(fine.actDate), mapDate(fine.maxPaymentDate), fine.paymentOverdue, fine.amount,
                    fine.commissionPercent, mapDiscount(fine.discount), paymentStatus, mapPaymentInfo(fine.paymentInfo),
                    new ElraTixContent(Collections.emptyList()), createPaymentLink(fine.actNumber, fine.actAuthority),
                    mapFineState(fine), formatAmount(fine.amount), mapEnforcementInfo(fine.enforcementInfo),
                    fine.needPics
            );
        } catch (RuntimeException e) {
            // Every RuntimeException from the helpers ends here, including the ones they throw
            // themselves, so callers must handle a null ChangeSet.
            errorReporter.reportError(e);
            return null;
        }
    }
}
