/*
 * Immutable server record of one fine, read whole by ZenneRoMapper.toZenneRo. Dates are epoch
 * seconds and money is kopecks. paymentStatus must be "paid", "unpaid" or "processing", or mapping
 * throws.
 */
package ru.mibevia.fines.detail.core.data.models;

import androidx.annotation.Keep;

import java.util.List;

import ru.mibevia.fines.detail.core.ui.models.Koap;

@Keep
public class ApiZenneRo {
    public final String id;
    /**
     * Epoch seconds; the mapper also compares it against a 730-day age limit to choose the over
     * states.
     */
    public final long actDate;
    public final long maxPaymentDate;
    /**
     * Any value above zero makes the fine expired unless paymentStatus is "paid".
     */
    public final int paymentOverdue;
    public final int amount;                    // копейки
    public final float commissionPercent;
    /**
     * Null means no active discount, which also selects the non-discount fine states.
     */
    public final ApiDiscount discount;
    public final String paymentStatus;
    public final ApiPaymentInfo paymentInfo;
    /**
     * May be null; with needPics false a null list yields no photo content at all.
     */
    public final List<ApiFinePhoto> photos;
    public final String actNumber;
    public final String actAuthority;
    public final ApiLocation location;
    /**
     * Epoch seconds, or null when no fixation time is known.
     */
    public final Long fixationTime;
    public final Koap koap;
    public final ApiEnforcementInfo enforcementInfo;
    public final boolean needPics;


    public ApiZenneRo(String id, long actDate, long maxPaymentDate, int paymentOverdue, int amount, float commissionPercent, ApiDiscount discount, String paymentStatus, ApiPaymentInfo paymentInfo, List<ApiFinePhoto> photos, String actNumber, String actAuthority, ApiLocation location, Long fixationTime, Koap koap, ApiEnforcementInfo enforcementInfo, boolean needPics) {
        this.id = id;
        this.actDate = actDate;
        this.maxPaymentDate = maxPaymentDate;
        this.paymentOverdue = paymentOverdue;
        this.amount = amount;
        this.commissionPercent = commissionPercent;
        this.discount = discount;
        this.paymentStatus = paymentStatus;
        this.paymentInfo = paymentInfo;
        this.photos = photos;
        this.actNumber = actNumber;
        this.actAuthority = actAuthority;
        this.location = location;
        this.fixationTime = fixationTime;
        this.koap = koap;
        this.enforcementInfo = enforcementInfo;
        this.needPics = needPics;
    }
}
