package ru.mibevia.fines.detail.core.data.models;

import androidx.annotation.Keep;

@Keep
class ApiDiscount {
    /**
     * endDate is in epoch seconds and amount in kopecks, like ApiZenneRo.amount.
     */
    final long endDate;
    final int amount;

    ApiDiscount(long endDate, int amount) {
        this.endDate = endDate;
        this.amount = amount;
    }
}
