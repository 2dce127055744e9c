/*
 * Base for a Binder client of the install-referrer service. It keeps the remote IBinder, stamps
 * request parcels with the service's interface descriptor, and sends them as transaction code 1,
 * returning a reply whose exception header has already been read.
 */
package installreferrer3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerServiceBase implements IInterface {

    private final IBinder binder;

    private final String descriptor;

    protected InstallReferrerServiceBase(IBinder binder) {
        this.binder = binder;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @SuppressWarnings("UnusedReturnValue")
    protected final Parcel transactForResult(final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(1, data, reply, 0);
            reply.readException();
        } catch (final RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request parcel is recycled here in every outcome, so callers must not touch it
            // afterwards; on success the caller owns the reply and must recycle it.
            data.recycle();
        }
        return reply;
    }
}
