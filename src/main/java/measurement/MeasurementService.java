/*
 * Declares the calls a remote measurement service accepts; MeasurementServiceStub unmarshals each
 * incoming transaction and invokes the matching method here. Methods returning List are answered
 * as typed lists, getEventPayload as a byte array and getAppInstanceId as a string. Void methods
 * reply with only the no-exception header. Parameter order matches the order in which the stub
 * reads the arguments, so changing a signature means changing the matching stub case too.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.k9_2;
import com.google.android.gms.measurement.internal.t9_2;
import com.google.android.gms.measurement.internal.v_2;

import java.util.List;

public interface MeasurementService extends IInterface {


	String getAppInstanceId(t9_2 app);

	byte[] getEventPayload(v_2 event, String appId);

	List getUserPropertiesByOrigin(String appId, String origin, String name, boolean includeInternal);

	List getAllUserProperties(t9_2 app, boolean includeInternal);

	List getFilteredUserProperties(String origin, String name, boolean includeInternal, t9_2 app);

	List getConditionalUserProperties(String origin, String name, t9_2 app);

	List getConditionalUserPropertyNames(String appId, String origin, String name);


	void resetAnalyticsData(t9_2 app);

	void resetEventData(t9_2 app);

	void setConditionalUserProperty(d_2 property, t9_2 app);

	void deleteConditionalUserProperty(d_2 property);

	void clearConditionalUserProperty(v_2 event, String appId, String origin);

	void performAppInit(t9_2 app);

	void setupApp(t9_2 app);

	void setUserProperty(k9_2 property, t9_2 app);

	void logEvent(v_2 event, t9_2 app);

	void recordTimedEvent(long time, String name, String origin, String appId);

	void setConsentDefaults(Bundle bundle, t9_2 app);
}
