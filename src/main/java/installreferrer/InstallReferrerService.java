/*
 * Binder interface for asking a remote service for install referrer data as a Bundle. asInterface
 * returns the local implementation when the binder holds one. Otherwise it wraps the binder in
 * InstallReferrerProxy, which writes the argument Bundle, performs the transaction and reads the
 * reply Bundle.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import installreferrer3.InstallReferrerServiceBase;
import installreferrer3.InstallReferrerStubBase;
import installreferrer3.ParcelUtils;

public interface InstallReferrerService extends IInterface {

	Bundle getInstallReferrer(Bundle args);


	abstract class InstallReferrerStub extends InstallReferrerStubBase implements
		InstallReferrerService {
		public static InstallReferrerService asInterface(IBinder obj) {
			// A null binder yields null rather than a proxy.
			if (obj == null) {
				return null;
			} else {
				IInterface iInterface = obj.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
				return iInterface instanceof InstallReferrerService ? (InstallReferrerService) iInterface : new InstallReferrerStub.InstallReferrerProxy(obj);
			}
		}

		public static class InstallReferrerProxy extends InstallReferrerServiceBase implements
			InstallReferrerService {
			InstallReferrerProxy(IBinder target) {
				super(target);
			}

			@Override
			public final Bundle getInstallReferrer(Bundle extras) {
				Parcel data = this.createRequestParcel();
				ParcelUtils.writeBundle(data, extras);
				Parcel reply = this.transactForResult(data);

				Bundle bundle;
				bundle = ParcelUtils.readParcelable(reply, Bundle.CREATOR);

				// The reply parcel is recycled only after the Bundle has been read out of it.
				reply.recycle();
				return bundle;
			}
		}
	}
}
