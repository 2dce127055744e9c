/*
 * Turns a raw IBinder into an AdvertisingIdService, preferring a same-process implementation over
 * a proxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseStub implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local interface of the right type means the service lives in this process, so it is
        // used directly with no marshalling; otherwise calls go through AdvertisingIdServiceProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof AdvertisingIdService ? (AdvertisingIdService) queryLocalInterface : new AdvertisingIdServiceProxy(iBinder);
    }
}
