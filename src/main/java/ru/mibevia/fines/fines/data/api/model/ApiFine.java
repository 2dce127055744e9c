/*
 * One fine as the API delivers it. The constructor copies each argument into a public final field
 * with no checks or conversion, so nothing here rejects a null object.
 */
package ru.mibevia.fines.fines.data.api.model;

import androidx.annotation.Keep;

/**
 * One fine of the fines list response (GET v1.3/fines/). Amounts are in kopecks, dates in epoch
 * seconds; paymentStatus is "unpaid", "processing" or "paid".
 */
@Keep
public class ApiFine {
    public final String id;
    public final long actDate;
    public final long maxPaymentDate;
    public final int paymentOverdue;
    public final int amount;
    /**
     * A float percentage, kept apart from the kopeck amount.
     */
    public final float commissionPercent;
    public final ApiDiscount discount;
    public final String paymentStatus;
    public final ApiPaymentInfo paymentInfo;
    public final String actNumber;
    public final String actAuthority;
    public final ApiKoap koap;
    public final ApiEnforcementInfo enforcementInfo;
    public final boolean needPics;

    /**
     * Arguments are positional, and several neighbours share a type: actDate and maxPaymentDate
     * are both long, and paymentOverdue and amount are both int. Swapping either pair still
     * compiles.
     */
    public ApiFine(String id, long actDate, long maxPaymentDate, int paymentOverdue, int amount, float commissionPercent, ApiDiscount discount, String paymentStatus, ApiPaymentInfo paymentInfo, String actNumber, String actAuthority, ApiKoap koap, ApiEnforcementInfo enforcementInfo, boolean needPics) {
        this.id = id;
        this.actDate = actDate;
        this.maxPaymentDate = maxPaymentDate;
        this.paymentOverdue = paymentOverdue;
        this.amount = amount;
        this.commissionPercent = commissionPercent;
        this.discount = discount;
        this.paymentStatus = paymentStatus;
        this.paymentInfo = paymentInfo;
        this.actNumber = actNumber;
        this.actAuthority = actAuthority;
        this.koap = koap;
        this.enforcementInfo = enforcementInfo;
        this.needPics = needPics;
    }
}
