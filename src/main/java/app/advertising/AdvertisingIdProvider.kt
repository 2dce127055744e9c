/*
 * Abstracts reading the advertising ID as a String; callers must handle Play Services being
 * unavailable and IOException.
 */
package app.advertising

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException

interface AdvertisingIdProvider {

    @Throws(GooglePlayServicesNotAvailableException::class, IOException::class)
    fun getAdvertisingId(): String

}
