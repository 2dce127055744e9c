package ru.mibevia.fines.fines.data.api.model;

import androidx.annotation.Keep;

/** The discounted amount of a fine (kopecks) and when the discount ends (epoch seconds). */
@Keep
public class ApiDiscount {
    public final long endDate;
    public final int amount;

    public ApiDiscount(long endDate, int amount) {
        this.endDate = endDate;
        this.amount = amount;
    }
}
