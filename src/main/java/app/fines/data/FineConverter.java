/*
 * Converts ApiFine records from the server into domain Fine objects. Amounts are divided by 100,
 * timestamps in seconds become millis plus Russian display text, and the status string becomes a
 * PaymentState. A more detailed FineStatus is derived from payment, credit, discount, overdue and
 * age data. mapFine is the entry point; an unrecognized payment status is reported to the
 * ErrorListener and yields null. The date formatter is one shared mutable instance whose pattern
 * mapDate switches on each call, and the current-year boundary is fixed when the converter is
 * constructed.
 */
package app.fines.data;

import app.callbacks5.ErrorListener;

import app.fines.model.DateValue;
import app.fines.model.Fine;
import app.fines.model.FineAmountDetails;
import app.fines.model.FinesNumber;
import app.fines.model.FineStatus;
import app.fines.model.PaymentInfo;
import app.fines.model.PaymentState;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.mibevia.fines.fines.data.api.model.ApiDiscount;
import ru.mibevia.fines.fines.data.api.model.ApiEnforcementInfo;
import ru.mibevia.fines.fines.data.api.model.ApiFine;
import ru.mibevia.fines.fines.data.api.model.ApiKoap;
import ru.mibevia.fines.fines.data.api.model.ApiPaymentInfo;

public class FineConverter {
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * Genitive month names, the form used after a day number; createDateFormat installs them so
     * that MMMM prints these forms.
     */
    private static final String[] MONTH_NAMES = new String[]{"января", "февраля", "марта", "апреля", "мая", "июня",
            "июля", "августа", "сентября", "октября", "ноября", "декабря"};

    private final ErrorListener errorReporter;
    /**
     * Turns the optional koap object into short text; mapFine consults it only when the API
     * supplied one.
     */
    private final KoapTextResolver koapMapper;

    /**
     * Created once and reused. mapDate sets its pattern right before each format, so the pattern
     * change and the format call belong together.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Start of the current UTC year, taken at construction; dates before it keep the year in their
     * display text.
     */
    private final long yearStartMillis;

    public FineConverter(ErrorListener errorReporter, KoapTextResolver koapTextResolver) {
        this.errorReporter = errorReporter;
        this.koapMapper = koapTextResolver;
        this.dateFormat = createDateFormat();
        this.yearStartMillis = computeYearStart();
    }

    /**
     * Combines the Russian locale, the genitive month names and UTC, so the printed day is the UTC
     * calendar day of the timestamp.
     */
    private SimpleDateFormat createDateFormat() {
        final Locale locale = new Locale("ru");
        final DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(locale);
        dateFormatSymbols.setMonths(MONTH_NAMES);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM yyyy", locale);
        simpleDateFormat.setDateFormatSymbols(dateFormatSymbols);
        simpleDateFormat.setTimeZone(UTC_TIME_ZONE);
        return simpleDateFormat;
    }

    private FineAmountDetails mapDiscount(ApiDiscount discount, int fullAmount) {
        if (discount == null) {
            return null;
        }

        // Derives the percent off from the discounted and full amounts, both still in API units.
        // For example, 25000 of 50000 gives 1 - 0.5 = 0.5, which is 50 percent. The cast drops any
        // fraction, and because the division is done in float, a full amount of 0 does not throw.
        float discountMultiplier = 1 - (float) (discount.amount) / fullAmount;
        int discountPercent = (int) (discountMultiplier * 100);

        // Integer division truncates, so a discounted amount of 25050 becomes 250.
        return new FineAmountDetails(mapDate(discount.endDate), discount.amount / 100, discountPercent);
    }

    private PaymentInfo mapPaymentInfo(ApiPaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            return null;
        }

        // Divides by 100 like the fine amount and keeps the paymentCredited flag as is.
        return new PaymentInfo(mapDate(paymentInfo.date), paymentInfo.checkUrl, paymentInfo.amount / 100, paymentInfo.paymentCredited);
    }

    /**
     * Maps both "processing" and "paid" to PAID, which places processing fines in the paid list in
     * FinesRepository. Null and unknown strings return null, and mapFine rejects those.
     */
    private PaymentState mapPaymentStatus(String paymentStatus) {
        if (paymentStatus == null) {
            return null;
        }

        switch (paymentStatus) {
            case "unpaid":
                return PaymentState.UNPAID;
            case "processing":
            case "paid":
                return PaymentState.PAID;
            default:
                return null;
        }
    }

    /**
     * A timestamp before yearStartMillis is formatted with "d MMMM yyyy" and shows its year; one
     * at or after it uses "d MMMM" and shows only the day and month.
     */
    private DateValue mapDate(long dateSeconds) {
        long dateMillis = TimeUnit.SECONDS.toMillis(dateSeconds);

        if (dateMillis < yearStartMillis) {
            dateFormat.applyPattern("d MMMM yyyy");
        } else {
            dateFormat.applyPattern("d MMMM");
        }

        return new DateValue(dateMillis, dateFormat.format(dateMillis));
    }

    private long computeYearStart() {
        // Takes the current time in UTC and moves it to midnight of the first day of the year. The
        // millisecond field is not reset, so the boundary can lie up to 999 ms after midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(UTC_TIME_ZONE);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Checks run in a fixed order and the first match wins. Act numbers with the punishment prefix
     * only get PUNISHMENT states. Otherwise the order is "paid", then "processing", then age over
     * two years, then overdue days, then a discount, and COMMON for the rest. mapFine calls this
     * only after mapPaymentStatus has accepted the status, so paymentStatus is not null here.
     */
    private FineStatus computeFineStatus(ApiFine apiFine) {
        if (isPunishment(apiFine.actNumber)) {
            if (apiFine.paymentStatus.equals("paid")) {
                // A paid punishment whose payment info says it is not credited is PUNISHMENT_PAID;
                // one with credited info or with no info is PUNISHMENT_REPAID.
                if (apiFine.paymentInfo != null && !apiFine.paymentInfo.paymentCredited) {
                    return FineStatus.PUNISHMENT_PAID;
                }
                return FineStatus.PUNISHMENT_REPAID;
            } else if (isOlderThanTwoYears(apiFine.actDate)) {
                return FineStatus.PUNISHMENT_OVER;
            }
            return FineStatus.PUNISHMENT_UNPAID;
        }

        if (apiFine.paymentStatus.equals("paid")) {
            // A paid fine without payment info counts as REPAID.
            if (apiFine.paymentInfo == null) {
                return FineStatus.REPAID;
            }

            if (apiFine.paymentInfo.paymentCredited) {
                // Both amounts are raw API values, so a payment smaller than the fine marks a
                // discounted payment. If credited it is REPAID_DISCOUNT, otherwise PAID_DISCOUNT.
                if (apiFine.paymentInfo.amount < apiFine.amount) {
                    return FineStatus.REPAID_DISCOUNT;
                }
                return FineStatus.REPAID;
            } else if (apiFine.paymentInfo.amount < apiFine.amount) {
                return FineStatus.PAID_DISCOUNT;
            }
            return FineStatus.PAID;
        } else if (apiFine.paymentStatus.equals("processing")) {
            return apiFine.discount == null ? FineStatus.PROCESSING_PAYMENT : FineStatus.PROCESSING_PAYMENT_DISCOUNT;
        } else if (isOlderThanTwoYears(apiFine.actDate)) {
            return FineStatus.OVER;
        } else if (apiFine.paymentOverdue > 0) {
            return FineStatus.EXPIRED;
        } else if (apiFine.discount != null) {
            return FineStatus.DISCOUNT;
        }
        return FineStatus.COMMON;
    }

    private boolean isOlderThanTwoYears(long actDateSeconds) {
        long actDateMillis = actDateSeconds * 1000;
        // Two years count as 730 days, with leap days ignored. The int part 2*365*24*60*60 =
        // 63,072,000 fits in an int, and the trailing 1000L makes the product a long,
        // 63,072,000,000 ms.
        long oldestDate = System.currentTimeMillis() - 2 * 365 * 24 * 60 * 60 * 1000L;

        // A date exactly on the boundary counts as older.
        return actDateMillis <= oldestDate;
    }

    private boolean isPunishment(String actNumber) {
        // Plain string prefix match on the act number.
        return actNumber.startsWith("322");
    }

    private FinesNumber mapEnforcementInfo(ApiEnforcementInfo enforcementInfo) {
        return enforcementInfo == null ? null : new FinesNumber(enforcementInfo.getText());
    }

    /**
     * Rejects the fine before building anything when the status string is not recognized.
     * Otherwise the amount is divided by 100, the discount percent uses the undivided amount, and
     * the koap text is resolved only when one is present.
     */
    public Fine mapFine(ApiFine apiFine) {
        PaymentState paymentState = mapPaymentStatus(apiFine.paymentStatus);
        if (paymentState == null) {
            errorReporter.onError(new IllegalArgumentException("Некорректный статус штрафа, paymentStatus=" + apiFine.paymentStatus));
            return null;
        }

        return new Fine(
                apiFine.id,
                mapDate(apiFine.actDate),
                mapDate(apiFine.maxPaymentDate),
                apiFine.paymentOverdue,
                apiFine.amount / 100,
                apiFine.commissionPercent,
                mapDiscount(apiFine.discount, apiFine.amount),
                paymentState,
                mapPaymentInfo(apiFine.paymentInfo),
                apiFine.actNumber,
                apiFine.actAuthority,
                apiFine.koap == null ? null : koapMapper.resolveShortText(apiFine.koap),
                computeFineStatus(apiFine),
                mapEnforcementInfo(apiFine.enforcementInfo),
                apiFine.needPics
        );
    }
}
