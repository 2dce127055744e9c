/*
 * Rebuilds a ResultData from a parcel laid out as tagged fields. It loops while the parcel
 * position is below the bound taken at the start and stores each recognised field in a local. It
 * then passes all six locals to the ResultData constructor.
 */
package app.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginAddress = SafeParcelReader.u(parcel);

        // These defaults (false, 0 or null) remain for any field id that never appears in the
        // parcel.
        boolean askGooglePlay = false;
        boolean needLocation = false;

        int[] requestCodes = null;
        int priority = 0;
        int[] sources = null;

        ResultOptions options = null;

        while (parcel.dataPosition() < beginAddress) {
            int fieldId;
            fieldId = SafeParcelReader.n(parcel);

            // Dispatch uses the id taken from each token, so fields may arrive in any order. A
            // repeated id overwrites the earlier value.
            switch (SafeParcelReader.i(fieldId)) {
                case 1:
                    options = SafeParcelReader.c(parcel, fieldId, ResultOptions.CREATOR);
                    break;

                case 2:
                    askGooglePlay = SafeParcelReader.j(parcel, fieldId);
                    break;

                case 3:
                    needLocation = SafeParcelReader.j(parcel, fieldId);
                    break;

                case 4:
                    sources = SafeParcelReader.b(parcel, fieldId);
                    break;

                case 5:
                    priority = SafeParcelReader.p(parcel, fieldId);
                    break;

                case 6:
                    requestCodes = SafeParcelReader.b(parcel, fieldId);
                    break;

                // Ids other than 1 to 6 land here and leave every local unchanged.
                default:
                    SafeParcelReader.t(parcel, fieldId);
                    break;
            }
        }
        SafeParcelReader.h(parcel, beginAddress);
        // The class name mentions options, but the result is a ResultData, and newArray matches
        // that type.
        return new ResultData(options, askGooglePlay, needLocation, sources, priority, requestCodes);

    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultData[size];
    }
}
