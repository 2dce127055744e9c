// Stand-in for the Play Store's install referrer service (com.android.vending, GetInstallReferrerService),
// which the installreferrer library binds to: puts a Play Store new enough for it into Robolectric's
// package manager and answers the library's one call with the referrer given and the times of the install.
package stubs

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Shadows.shadowOf

object PlayStoreReferrer {

    fun install(app: Application, referrer: String, clickSeconds: Long, installSeconds: Long) {
        val component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = component.packageName; versionCode = 80837300 })
        val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component)
        val resolve = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = component.packageName; name = component.className } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, resolve)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply {
                putString("install_referrer", referrer)
                putLong("referrer_click_timestamp_seconds", clickSeconds)
                putLong("install_begin_timestamp_seconds", installSeconds)
                putBoolean("google_play_instant", false)
            }
        })
    }
}
