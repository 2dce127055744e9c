/*
 * Server side of the measurement binder interface: it turns each incoming transaction code into a
 * call on the abstract MeasurementService methods, which a subclass implements. For every handled
 * code the arguments are read from the request parcel in a fixed order, and q0_2.c is called once
 * reading is done. Then the service method runs, and the reply gets the no-exception header
 * followed by any return value. Codes without a case return false and write nothing.
 */
package measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.k9_2;
import com.google.android.gms.measurement.internal.t9_2;
import com.google.android.gms.measurement.internal.v_2;

import java.util.List;

public abstract class MeasurementServiceStub extends p0_2 implements MeasurementService {

	public MeasurementServiceStub() {
		// Every instance passes the same interface descriptor string to the superclass
		// constructor.
		super("com.google.android.gms.measurement.internal.IMeasurementService");
	}

	@Override
	protected final boolean f(int code, Parcel parcel, Parcel reply, int flags) {
		// Codes run from 1 to 20 with gaps: 3 and 8 have no case and fall through to default.
		switch (code) {
			case 1: {
				// Argument reads must follow the order the client wrote them; here the event
				// parcelable comes before the app parcelable, and swapping these lines would
				// decode each value from the other's data.
				v_2 event = (v_2) q0_2.a(parcel, v_2.CREATOR);
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				logEvent(event, app);
				// The no-exception header is written only after the service call returns, so an
				// exception thrown by logEvent leaves the reply unwritten.
				reply.writeNoException();
				break;
			}
			case 2: {
				k9_2 property = (k9_2) q0_2.a(parcel, k9_2.CREATOR);
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				setUserProperty(property, app);
				reply.writeNoException();
				break;
			}
			case 4: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				resetEventData(app);
				reply.writeNoException();
				break;
			}
			case 5: {
				v_2 event = (v_2) q0_2.a(parcel, v_2.CREATOR);
				String appId = parcel.readString();
				String origin = parcel.readString();
				q0_2.c(parcel);
				clearConditionalUserProperty(event, appId, origin);
				reply.writeNoException();
				break;
			}
			case 6: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				setupApp(app);
				reply.writeNoException();
				break;
			}
			case 7: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				// The flag is read after the app parcelable, matching the parameter order of
				// getAllUserProperties.
				boolean includeInternal = q0_2.g(parcel);
				q0_2.c(parcel);
				List list = getAllUserProperties(app, includeInternal);
				reply.writeNoException();
				// The result list follows the header, so a reader takes the header first and then
				// the typed list.
				reply.writeTypedList(list);
				break;
			}
			case 9: {
				v_2 event = (v_2) q0_2.a(parcel, v_2.CREATOR);
				String appId = parcel.readString();
				q0_2.c(parcel);
				byte[] eventPayload = getEventPayload(event, appId);
				reply.writeNoException();
				// The payload follows the header as a length-prefixed byte array.
				reply.writeByteArray(eventPayload);
				break;
			}
			case 10: {
				long time = parcel.readLong();
				String name = parcel.readString();
				String origin = parcel.readString();
				String appId = parcel.readString();
				q0_2.c(parcel);
				recordTimedEvent(time, name, origin, appId);
				reply.writeNoException();
				break;
			}
			case 11: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				String appInstanceId = getAppInstanceId(app);
				reply.writeNoException();
				reply.writeString(appInstanceId);
				break;
			}
			case 12: {
				d_2 property = (d_2) q0_2.a(parcel, d_2.CREATOR);
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				setConditionalUserProperty(property, app);
				reply.writeNoException();
				break;
			}
			case 13: {
				d_2 property = (d_2) q0_2.a(parcel, d_2.CREATOR);
				q0_2.c(parcel);
				deleteConditionalUserProperty(property);
				reply.writeNoException();
				break;
			}
			case 14: {
				String origin = parcel.readString();
				String name = parcel.readString();
				boolean includeInternal = q0_2.g(parcel);
				// Here the app parcelable is read last, after both strings and the flag, matching
				// the parameter order of getFilteredUserProperties.
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				List filteredUserProperties = getFilteredUserProperties(origin, name, includeInternal, app);
				reply.writeNoException();
				reply.writeTypedList(filteredUserProperties);
				break;
			}
			case 15: {
				String appId = parcel.readString();
				String origin = parcel.readString();
				String name = parcel.readString();
				boolean includeInternal = q0_2.g(parcel);
				q0_2.c(parcel);
				List userPropertiesByOrigin = getUserPropertiesByOrigin(appId, origin, name, includeInternal);
				reply.writeNoException();
				reply.writeTypedList(userPropertiesByOrigin);
				break;
			}
			case 16: {
				String origin = parcel.readString();
				String name = parcel.readString();
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				List conditionalUserProperties = getConditionalUserProperties(origin, name, app);
				reply.writeNoException();
				reply.writeTypedList(conditionalUserProperties);
				break;
			}
			case 17: {
				String appId = parcel.readString();
				String origin = parcel.readString();
				String name = parcel.readString();
				q0_2.c(parcel);
				List conditionalUserPropertyNames = getConditionalUserPropertyNames(appId, origin, name);
				reply.writeNoException();
				reply.writeTypedList(conditionalUserPropertyNames);
				break;
			}
			case 18: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				performAppInit(app);
				reply.writeNoException();
				break;
			}
			case 19: {
				// The consent Bundle is read before the app parcelable, matching
				// setConsentDefaults(bundle, app).
				Bundle bundle = (Bundle) q0_2.a(parcel, Bundle.CREATOR);
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				setConsentDefaults(bundle, app);
				reply.writeNoException();
				break;
			}
			case 20: {
				t9_2 app = (t9_2) q0_2.a(parcel, t9_2.CREATOR);
				q0_2.c(parcel);
				resetAnalyticsData(app);
				reply.writeNoException();
				break;
			}
			default:
				// Unknown codes return false without writing to the reply.
				return false;
		}
		// Reached only through a break, so every handled case reports true.
		return true;
	}
}
