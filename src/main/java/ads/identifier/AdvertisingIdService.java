/*
 * Declares the two advertising-ID calls, the ID string and the limit-ad-tracking flag, which are
 * made over Binder.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean z) throws RemoteException;
}
