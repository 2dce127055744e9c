/*
 * Converts a server fine record (ApiZenneRo) into the ChangeSet the UI uses. Kopeck amounts become
 * whole rubles, epoch-second timestamps become formatted dates, and the raw status string becomes
 * a payment status and a finer fine state. toZenneRo resolves the payment status first, derives
 * the fine state from it, and then hands that state to the discount and photo builders. Locations
 * without a text address are reverse-geocoded through the injected Geocoder into a short "region,
 * locality, street" string. Problems go to the ErrorReporter: an unknown status also throws, while
 * geocoding and photo problems only reduce the output to null or fewer items.
 */
package ru.mibevia.fines.detail.core.data.models;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import foreground.ErrorReporter;
import elratix.ActInfo;
import elratix.ChangeSet;
import elratix.Discount;
import elratix.ElraTixContent;
import elratix.FormattedDate;
import elratix.PhotoToken;
import elratix.PhotoUrls;
import elratix.Payment;
import elratix.PaymentStatus;
import elratix.Content;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZenneRoMapper {

    /**
     * Month names in the form used after a day number, so "d MMMM" gives e.g. "5 марта" rather
     * than the standalone name.
     */
    private static final String[] russianMonths = {"января", "февраля", "марта", "апреля", "мая", "июня", "июля", "августа", "сентября", "октября", "ноября", "декабря"};
    private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    /**
     * Both patterns match the word case-insensitively, and only the first match is later replaced
     * with its abbreviation.
     */
    private static final Pattern regionPattern = Pattern.compile("\\bобласть\\b", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    private static final Pattern streetPattern = Pattern.compile("\\bулица\\b", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    private final ErrorReporter errorReporter;
    private final Geocoder geocoder;

    /**
     * Shared formatter whose pattern formatDate switches on every call, so each result depends on
     * the pattern set just before it.
     */
    private final SimpleDateFormat dateFormat;

    /**
     * Start of the current year in UTC, fixed at construction; a mapper kept across New Year keeps
     * the old boundary.
     */
    private final long yearStartMillis;

    public ZenneRoMapper(ErrorReporter errorReporter, Geocoder geocoder) {
        this.errorReporter = errorReporter;
        this.geocoder = geocoder;
        dateFormat = createDateFormat();
        yearStartMillis = computeYearStart();
    }

    /**
     * Payment made or in progress; buildPhotos uses it to return null instead of an empty photo
     * list when photos are absent.
     */
    private boolean isPaidState(ChangeSet.FineState fineState) {
        return fineState == ChangeSet.FineState.PAID || fineState == ChangeSet.FineState.PAID_DISCOUNT || fineState == ChangeSet.FineState.REPAID || fineState == ChangeSet.FineState.REPAID_DISCOUNT ||
                fineState == ChangeSet.FineState.PROCESSING_PAYMENT || fineState == ChangeSet.FineState.PROCESSING_PAYMENT_DISCOUNT;
    }

    /**
     * Russian locale, overridden month names and UTC, so a date is never shifted by the device
     * time zone.
     */
    private SimpleDateFormat createDateFormat() {
        Locale russianLocale = new Locale("ru");
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(russianLocale);
        symbols.setMonths(russianMonths);
        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", russianLocale);
        format.setDateFormatSymbols(symbols);
        format.setTimeZone(utcZone);
        return format;
    }

    /**
     * A null admin area becomes an empty string, which joinAddressParts then skips.
     */
    private String shortenRegion(String text) {
        if (text == null) {
            return "";
        }
        return regionPattern.matcher(text)
                .replaceFirst(Matcher.quoteReplacement("обл."));
    }

    /**
     * Groups digits by Russian locale rules, e.g. 1500 is shown as 1 500 with the locale's
     * grouping separator.
     */
    private String formatAmount(int amount) {
        return NumberFormat.getNumberInstance(new Locale("ru")).format(amount);
    }

    /**
     * Omits the year for dates in the current year: with a year start of 2024-01-01, a timestamp
     * in March 2024 gives "5 марта", while 0 seconds gives "1 января 1970".
     */
    private FormattedDate formatDate(long seconds) {
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        if (millis < yearStartMillis)
            dateFormat.applyPattern("d MMMM yyyy");
        else
            dateFormat.applyPattern("d MMMM");

        return new FormattedDate(millis, dateFormat.format(millis));
    }

    /**
     * Builds a fresh formatter in the default locale and UTC; used for numeric patterns where
     * month names don't matter.
     */
    private FormattedDate formatWithPattern(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long millis = TimeUnit.SECONDS.toMillis(seconds);
        return new FormattedDate(millis, format.format(millis));
    }

    private FormattedDate formatDottedDate(long seconds) {
        return formatWithPattern(seconds, "dd.MM.yyyy");
    }

    /**
     * Callers pass only non-empty text; e.g. "улица Ленина 10" becomes "ул. Ленина 10".
     */
    private String shortenStreet(String text) {
        return streetPattern.matcher(text)
                .replaceFirst("ул.");
    }

    private String localityOf(Address address) {
        return address.getLocality() == null ? "" : address.getLocality();
    }

    /**
     * Thoroughfare plus a space plus feature name, either part dropped when null; e.g. "улица
     * Ленина" and "10" give "улица Ленина 10" before shortening.
     */
    private String streetOf(Address address) {
        String thoroughfare = address.getThoroughfare();
        String feature = address.getFeatureName();
        thoroughfare = thoroughfare == null ? "" : thoroughfare + " ";
        feature = feature == null ? "" : feature;
        String street = thoroughfare + feature;
        if (!street.isEmpty()) {
            street = shortenStreet(street);
        }
        return street;
    }

    /**
     * Sets day, hour, minute and second to the year start in UTC; milliseconds keep their value
     * from the current instant.
     */
    private long computeYearStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(utcZone);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private boolean isOlderThanTwoYears(long time) {
        // 730 days is 63,072,000,000 ms; the L suffix makes the last multiplication long, and time
        // is converted from seconds by *1000.
        long twoYearsMillis = 1000 * 60 * 60 * 24 * 730L;
        return time * 1000 <= System.currentTimeMillis() - twoYearsMillis;
    }

    /**
     * Act numbers with this prefix are routed to the PUNISHMENT_* fine states in resolveFineState.
     */
    private boolean isSpecialActNumber(String number) {
        return number.startsWith("322");
    }

    /**
     * Empty parts are skipped and the rest joined with ", "; e.g. ("Московская обл.", "", "ул.
     * Ленина 10") gives "Московская обл., ул. Ленина 10". If every part is empty, getLast throws
     * NoSuchElementException, which buildAddress catches, reports and turns into a null address.
     */
    private String joinAddressParts(String... parts) {
        LinkedList<String> addressParts = new LinkedList<>();

        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                addressParts.add(part);
            }

        }
        for (int i = 0; i < addressParts.size() - 1; i++) {
            result.append(addressParts.get(i)).append(", ");
        }
        result.append(addressParts.getLast());
        return result.toString();
    }

    /**
     * Uses the server discount when present; otherwise only PAID_DISCOUNT builds one, with no end
     * date and the paid amount as the discounted price. PAID_DISCOUNT is only chosen when
     * paymentInfo is non-null, so getAmount is reached only then.
     */
    private Discount buildDiscount(ApiZenneRo details, ChangeSet.FineState state) {
        final Discount discount;
        if (details.discount == null) {
            if (state == ChangeSet.FineState.PAID_DISCOUNT) {
                discount =
                        new Discount(null,
                                details.paymentInfo.getAmount() / 100,
                                discountPercent(details.paymentInfo.getAmount(), details.amount));
            } else {
                discount = null;
            }
        } else {
            // Amount shown in rubles (kopecks dropped by integer division), percent computed from
            // kopecks; e.g. 25000 of 50000 gives 250 and 50.
            int discountAmount = details.discount.amount;
            discount =
                    new Discount(formatDate(details.discount.endDate),
                            discountAmount / 100,
                            discountPercent(discountAmount, details.amount));


        }
        return discount;
    }

    /**
     * Wraps the enforcement text; a null info gives a null token.
     */
    private PhotoToken buildEnforcement(ApiEnforcementInfo enforcementInfo) {
        return enforcementInfo == null ? null : new PhotoToken(enforcementInfo.getText());
    }

    /**
     * Fixation time uses date and minutes, e.g. 0 seconds gives "01.01.1970 00:00"; the address
     * may need geocoding.
     */
    private ActInfo buildActInfo(ApiZenneRo details) {
        FormattedDate fixationDate = null;
        if (details.fixationTime != null)
            fixationDate = formatWithPattern(details.fixationTime, "dd.MM.yyyy HH:mm");
        return new ActInfo(details.actNumber, details.actAuthority, buildAddress(details.location), fixationDate, details.koap);
    }

    /**
     * Checks run in a fixed order: paid status first, then the two-year age limit, then overdue,
     * then discount, so an old unpaid fine shows OVER even when it is overdue or discounted.
     */
    private ChangeSet.FineState resolveFineState(ApiZenneRo details, PaymentStatus paymentStatus) {
        final ChangeSet.FineState fineState;
        if (isSpecialActNumber(details.actNumber)) {
            if (paymentStatus == PaymentStatus.PAID) {
                // A missing paymentInfo is treated like a credited payment.
                if (details.paymentInfo == null || details.paymentInfo.getPaymentCredited())
                    fineState = ChangeSet.FineState.PUNISHMENT_REPAID;
                else
                    fineState = ChangeSet.FineState.PUNISHMENT_PAID;
            } else if (isOlderThanTwoYears(details.actDate)) {
                fineState = ChangeSet.FineState.PUNISHMENT_OVER;
            } else {
                fineState = ChangeSet.FineState.PUNISHMENT_UNPAID;
            }
        } else {
            // PROCESSING only arrives with paymentOverdue at zero or below, because
            // resolvePaymentStatus maps overdue fines to EXPIRED first.
            if (paymentStatus == PaymentStatus.PROCESSING) {
                if (details.discount == null)
                    fineState = ChangeSet.FineState.PROCESSING_PAYMENT;
                else
                    fineState = ChangeSet.FineState.PROCESSING_PAYMENT_DISCOUNT;
            } else if (paymentStatus == PaymentStatus.PAID) {
                if (details.paymentInfo == null) {
                    fineState = ChangeSet.FineState.REPAID;
                } else if (details.paymentInfo.getPaymentCredited()) {
                    // Paying less than the fine amount marks a discounted payment; e.g. 25000 paid
                    // on 50000 gives REPAID_DISCOUNT once credited, PAID_DISCOUNT before.
                    fineState = details.paymentInfo.getAmount() < details.amount ? ChangeSet.FineState.REPAID_DISCOUNT : ChangeSet.FineState.REPAID;
                } else {
                    fineState = details.paymentInfo.getAmount() < details.amount ? ChangeSet.FineState.PAID_DISCOUNT : ChangeSet.FineState.PAID;
                }
            } else if (isOlderThanTwoYears(details.actDate)) {
                fineState = ChangeSet.FineState.OVER;
            } else if (details.paymentOverdue > 0) {
                fineState = ChangeSet.FineState.EXPIRED;
            } else if (details.discount != null) {
                fineState = ChangeSet.FineState.DISCOUNT;
            } else {
                fineState = ChangeSet.FineState.COMMON;
            }
        }
        return fineState;
    }

    /**
     * Returns the server address text when present, null without coordinates, and otherwise the
     * first reverse-geocoding result shortened to region, locality and street. Geocoder lookups
     * can block, so this runs on whatever thread calls toZenneRo.
     */
    private String buildAddress(ApiLocation location) {
        String address;
        if (location == null) {
            address = null;
        } else {
            if (!TextUtils.isEmpty(location.getAddress())) {
                address = location.getAddress();
            } else if (location.getLatitude() == null || location.getLongitude() == null) {
                address = null;
            } else {
                try {
                    // An empty result list makes get(0) throw, which the catch below handles like
                    // any geocoding failure.
                    Address addressObj = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1)
                            .get(0);

                    String region = shortenRegion(addressObj.getAdminArea()).trim();
                    String locality = localityOf(addressObj).trim();
                    String street = streetOf(addressObj).trim();

                    address = joinAddressParts(region, locality, street);
                } catch (Exception ex) {
                    // Any failure, including an all-empty address, is reported and leaves the
                    // address null rather than failing the whole mapping.
                    errorReporter.report(ex);
                    address =  null;
                }
            }
        }
        return address;
    }

    /**
     * Payment date uses formatDate's year rule and the amount is converted to whole rubles.
     */
    private Payment buildPayment(ApiPaymentInfo paymentInfo) {
        return paymentInfo == null ?
                null : new Payment(formatDate(paymentInfo.getDate()), paymentInfo.getCheckUrl(), paymentInfo.getAmount() / 100);
    }

    /**
     * "paid" wins over an overdue count, and any positive overdue count wins over "unpaid" and
     * "processing". A null status throws NullPointerException from the first equals.
     */
    private PaymentStatus resolvePaymentStatus(ApiZenneRo details) {
        final PaymentStatus paymentStatus;
        if (details.paymentStatus.equals("paid")) {
            paymentStatus = PaymentStatus.PAID;
        } else if (details.paymentOverdue > 0) {
            paymentStatus = PaymentStatus.EXPIRED;
        } else if (details.paymentStatus.equals("unpaid")) {
            paymentStatus = PaymentStatus.UNPAID;
        } else if (details.paymentStatus.equals("processing")) {
            paymentStatus = PaymentStatus.PROCESSING;
        } else {
            // Unknown values are reported and then thrown, aborting toZenneRo.
            IllegalStateException error = new IllegalStateException("Указан неизвестный paymentStatus: " + details.paymentStatus);
            errorReporter.report(error);
            throw error;
        }
        return paymentStatus;
    }

    /**
     * Returns null when pictures aren't needed and none came. When needed but absent, it gives an
     * empty list, or null for paid or processing states. Otherwise it keeps one entry per photo
     * that has both URLs.
     */
    private Content buildPhotos(List<ApiFinePhoto> photos, ChangeSet.FineState state, boolean needPics) {
        if (!needPics && photos == null) return null;

        if (photos == null) {
            return !isPaidState(state) ? new ElraTixContent(Collections.emptyList()) : null;
        }

        List<PhotoUrls> items = new ArrayList<>(photos.size());

        for (ApiFinePhoto photo : photos) {
            List<ApiPhotoFormat> formats = photo.formats;
            if (!formats.isEmpty()) {
                String thumbnailUrl = null, originalUrl = null;
                // The first entry's width seeds the minimum, so a non-original format counts only
                // if it is no wider; ties go to the later entry. E.g. [original 1000, 200, 600]
                // picks the 200-wide thumbnail.
                int minimalWidth = formats.get(0).width;
                for (int j = 0; j < formats.size(); j++) {
                    ApiPhotoFormat format = formats.get(j);
                    if (format.format.equals("original")) {
                        originalUrl = format.url;
                    } else if (format.width <= minimalWidth) {
                        minimalWidth = format.width;
                        thumbnailUrl = format.url;
                    }
                }
                // Photos missing either URL are reported and dropped, so the result can be shorter
                // than the input or empty.
                if (thumbnailUrl == null || originalUrl == null) {
                    errorReporter.report(new IllegalStateException("thumbnailUrl == null || originalUrl == null"));
                } else
                    items.add(new PhotoUrls(photo.id, thumbnailUrl, originalUrl));
            } else {
                errorReporter.report(new IllegalStateException("Id photo пришел, а сами фотографии нет"));
            }
        }
        return new ElraTixContent(items);
    }

    /**
     * Percent off, truncated toward zero; e.g. 33000 of 50000 gives (1 - 0.66) * 100 = 34. Float
     * division means a zero commonAmount doesn't throw.
     */
    public int discountPercent(int discountAmount, int commonAmount) {
        return (int) ((1 - discountAmount / (float) commonAmount) * 100f);
    }

    /**
     * Payment status must be resolved before the fine state, and the fine state before the
     * discount and photo builders, which depend on it. Amounts are passed as whole rubles by
     * integer division, e.g. 150050 kopecks gives 1500.
     */
    public ChangeSet toZenneRo(ApiZenneRo details) {

        PaymentStatus paymentStatus = resolvePaymentStatus(details);
        ChangeSet.FineState fineState = resolveFineState(details, paymentStatus);

        return new ChangeSet(details.id,
                formatDottedDate(details.actDate),
                formatDate(details.maxPaymentDate),
                details.paymentOverdue,
                details.amount / 100,
                details.commissionPercent,
                buildDiscount(details, fineState),
                paymentStatus,
                buildPayment(details.paymentInfo),
                buildPhotos(details.photos, fineState, details.needPics),
                buildActInfo(details),
                fineState,
                formatAmount(details.amount / 100),
                buildEnforcement(details.enforcementInfo), details.needPics);
    }
}
