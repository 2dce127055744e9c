/*
 * Base for Binder client proxies: newRequestParcel starts a request tagged with the interface
 * token, and transactAndRead sends it and hands back the reply for the subclass to read and
 * recycle.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AdvertisingIdProxyBase(IBinder binder, String str) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Sends synchronously with flags 0 and rethrows any exception the remote side wrote into the
     * reply. The request is recycled in finally, and the reply is recycled only when a
     * RuntimeException escapes.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
