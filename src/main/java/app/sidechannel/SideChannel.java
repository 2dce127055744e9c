/*
 * Binder interface for posting a Notification to another process, plus a stub that returns a local
 * implementation or a proxy. The proxy writes the interface token, package, id, tag and a nullable
 * Notification into a parcel. It sends them as a one-way transaction, so it reads no reply and
 * returns without waiting for the receiver.
 */
package app.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface SideChannel extends IInterface {
    void sendNotification(String pkg, int id, String tag, Notification notification)
            throws RemoteException;

    class NotificationParcels {
        /**
         * Writes a presence marker first, 1 followed by the object's fields or 0 alone for null,
         * so the reader can tell the two cases apart.
         */
        private static <T extends Parcelable> void writeParcelable(
                Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class SideChannelStub extends Binder implements SideChannel {
        public static SideChannel asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // A local match means the same process, so the cast object is used and nothing is
            // marshalled.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
            if (queryLocalInterface != null && (queryLocalInterface instanceof SideChannel)) {
                return (SideChannel) queryLocalInterface;
            }
            return new SideChannelProxy(iBinder);
        }

        private static class SideChannelProxy implements SideChannel {
            private IBinder binder;

            SideChannelProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void sendNotification(String pkg, int id, String tag, Notification notification) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    obtain.writeString(pkg);
                    obtain.writeInt(id);
                    obtain.writeString(tag);
                    SideChannel.NotificationParcels.writeParcelable(obtain, notification, 0);
                    // Uses code 1, a null reply and flag 1, the one-way flag. The parcel is
                    // recycled in finally even when transact throws.
                    binder.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
