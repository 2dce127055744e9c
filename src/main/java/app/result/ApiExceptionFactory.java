/*
 * Wraps a Play services Status in an ApiException. It picks the ResolvableApiException subclass
 * when status.H() returns true.
 */
package app.result;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public class ApiExceptionFactory {

    public static ApiException toApiException(Status status) {
        if (status.H()) {
            return new ResolvableApiException(status);

        } else {
            return new ApiException(status);
        }
    }
}
