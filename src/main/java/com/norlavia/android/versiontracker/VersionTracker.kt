package com.norlavia.android.versiontracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.background.BackgroundExecutor
import com.norlavia.android.belnelio.exception.HttpException
import focus.ServiceLocator
import httpclient.ClientProvider
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Version gate and new-version check for one app. What the tracker knows of the released versions
 * (the lowest supported build, the newest build and its text) is kept in its preferences; the
 * tracker's server (system property `version.tracker.api.url`) answers them for the app's name.
 */
class VersionTracker private constructor(builder: Builder) {

    private val context: Context = builder.context.applicationContext
    val appName: String = builder.appName
    val httpClient: ClientProvider? = builder.httpClient
    val isDev: Boolean = builder.dev
    private val logger: BackgroundExecutor? = builder.logger
    private val notificationFactory: NotificationFactory? = builder.notificationFactory

    private val prefs: SharedPreferences =
        context.getSharedPreferences("version_tracker_$appName", Context.MODE_PRIVATE)

    private val currentBuild: Long
        get() = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )

    private fun isSupported(): Boolean = currentBuild >= prefs.getLong(KEY_MIN_SUPPORTED, 0)

    /**
     * Starts the given screen and closes the activity when this build is no longer supported;
     * true means the caller must not go on.
     */
    fun redirectIfUnsupported(activity: Activity, intent: Intent): Boolean {
        if (isSupported()) return false
        activity.startActivity(intent)
        activity.finish()
        return true
    }

    /**
     * Posts the new-version notification once for each newer build that is known. On the main
     * thread (each resume) it only enqueues VersionSyncWorker, which calls it again in the background:
     * there the released builds are first fetched from the tracker's server.
     */
    fun checkForUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "version_sync", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(VersionSyncWorker::class.java).setConstraints(network).build()
            )
            return
        }
        fetchReleases()
        val latest = prefs.getLong(KEY_LATEST, 0)
        if (latest <= currentBuild || latest == prefs.getLong(KEY_NOTIFIED, 0)) return
        val factory = notificationFactory ?: return
        try {
            val notifier = ServiceLocator.get(VersionTrackerModule::class.java).notificationProvider()
            val text = prefs.getString(KEY_LATEST_TEXT, null) ?: ""
            val notification = factory.createNotification(context, CHANNEL_ID, text, notifier)
            NotificationManagerCompat.from(context).notify(factory.notificationId, notification)
            prefs.edit().putLong(KEY_NOTIFIED, latest).apply()
        } catch (e: RuntimeException) {
            val listener = logger?.exceptionListener ?: throw e
            listener.onException(e)
        }
    }

    /** GET v1/versions?appName= answers {minSupportedBuild, latestBuild, latestText}; kept in the preferences. */
    @Throws(HttpException::class)
    private fun fetchReleases() {
        val client = httpClient ?: return
        val url = System.getProperty("version.tracker.api.url", "https://versions.example/") + "v1/versions?appName=" + appName
        try {
            client.get().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw HttpException("version tracker answered ${response.code}")
                val releases = JSONObject(response.body!!.string())
                prefs.edit()
                    .putLong(KEY_MIN_SUPPORTED, releases.getLong("minSupportedBuild"))
                    .putLong(KEY_LATEST, releases.getLong("latestBuild"))
                    .putString(KEY_LATEST_TEXT, releases.optString("latestText"))
                    .apply()
            }
        } catch (e: IOException) {
            throw HttpException(e)
        }
    }

    class Builder(internal val context: Context) {
        internal var appName: String = ""
        internal var httpClient: ClientProvider? = null
        internal var dev: Boolean = false
        internal var logger: BackgroundExecutor? = null
        internal var notificationFactory: NotificationFactory? = null

        fun setAppName(appName: String) = apply { this.appName = appName }

        fun setHttpClient(httpClient: ClientProvider) = apply { this.httpClient = httpClient }

        fun setDev(dev: Boolean) = apply { this.dev = dev }

        fun setLogger(logger: BackgroundExecutor) = apply { this.logger = logger }

        fun setNotificationFactory(factory: NotificationFactory) = apply { notificationFactory = factory }

        fun build() = VersionTracker(this)
    }

    private companion object {
        const val CHANNEL_ID = "version_tracker_new_version"
        const val KEY_MIN_SUPPORTED = "min_supported_build"
        const val KEY_LATEST = "latest_build"
        const val KEY_LATEST_TEXT = "latest_text"
        const val KEY_NOTIFIED = "notified_build"
    }
}
