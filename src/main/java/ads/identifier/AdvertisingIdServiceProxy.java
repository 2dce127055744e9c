/*
 * Client-side proxy that turns both advertising-ID calls into Binder transactions through the base
 * class helpers; each call reads its answer from the reply parcel before recycling it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AdvertisingIdProxyBase implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // Transaction code 1 carries only the interface token, and its reply holds the ID string.
        Parcel transactAndRead = transactAndRead(1, newRequestParcel);
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean z) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelHelper.writeBoolean(newRequestParcel, z);
        // Transaction code 2 carries the boolean argument, written after the token, and its reply
        // holds a boolean.
        Parcel transactAndRead = transactAndRead(2, newRequestParcel);
        boolean b = ParcelHelper.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return b;
    }
}
