/*
 * Reads a ParcelableResult back from a parcel. It loops over tagged fields while the position is
 * below the bound taken at the start, and maps ids 1 to 4 to extras, items, code and status.
 */
package app.result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int beginAddress = SafeParcelReader.u(parcel);
        // Fields missing from the parcel keep these defaults, so a parcel without id 3 yields code
        // 0.
        int code = 0;
        int fieldId;
        Bundle extras = null;
        oc.e_2[] items = null;
        ResultData status = null;

        while (parcel.dataPosition() < beginAddress) {
            int token = SafeParcelReader.n(parcel);
            fieldId = SafeParcelReader.i(token);
            // Field order does not matter, and the last occurrence of a repeated id wins. Unknown
            // ids go to the default branch without touching any local.
            switch (fieldId) {
                case 1:
                    extras = SafeParcelReader.a(parcel, token);
                    break;
                case 2:
                    items = SafeParcelReader.f(parcel, token, oc.e_2.CREATOR);
                    break;
                case 3:
                    code = SafeParcelReader.p(parcel, token);
                    break;
                case 4:
                    status = SafeParcelReader.c(parcel, token, ResultData.CREATOR);
                    break;
                default:
                    SafeParcelReader.t(parcel, token);
            }
        }

        SafeParcelReader.h(parcel, beginAddress);
        return new ParcelableResult(extras, items, code, status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size filled with nulls.
        return new ParcelableResult[size];
    }
}
