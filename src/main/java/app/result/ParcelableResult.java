/*
 * Parcelable holder for extras, an item array, an int code and a ResultData status. It writes them
 * as numbered fields 1 to 4, which ParcelableResultCreator reads back by the same ids.
 */
package app.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends sc.a_2 {

    public static final Parcelable.Creator<ParcelableResult> CREATOR =
            new ParcelableResultCreator();

    Bundle extras;
    oc.e_2[] items;
    int code;
    ResultData status;

    ParcelableResult(Bundle extras, oc.e_2[] items, int code, ResultData status) {
        this.extras = extras;
        this.items = items;
        this.code = code;
        this.status = status;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = sc.b_2.a(out);
        // These field ids must match the cases in ParcelableResultCreator; changing only one side
        // breaks the round trip.
        sc.b_2.e(out, 1, this.extras, false);
        sc.b_2.p(out, 2, this.items, flags, false);
        sc.b_2.i(out, 3, this.code);
        sc.b_2.m(out, 4, this.status, flags, false);
        sc.b_2.b(out, beginObjectHeader);
    }

    /**
     * The no-arg constructor leaves every field null or zero.
     */
    public ParcelableResult() {}
}
