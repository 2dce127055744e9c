package ru.mibevia.fines.fines.data.api.model;

import androidx.annotation.Keep;

/** A payment of a fine: date (epoch seconds), receipt link, amount paid (kopecks), whether it was credited. */
@Keep
public class ApiPaymentInfo {
    public final long date;
    public final String checkUrl;
    public final int amount;
    public final boolean paymentCredited;

    public ApiPaymentInfo(long date, String checkUrl, int amount, boolean paymentCredited) {
        this.date = date;
        this.checkUrl = checkUrl;
        this.amount = amount;
        this.paymentCredited = paymentCredited;
    }
}
