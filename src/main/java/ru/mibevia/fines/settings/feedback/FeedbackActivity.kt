/*
 * Shows the feedback screen. onCreate builds a FeedbackConfiguration from device and dependency
 * data, creates a listener, and passes both with an OkHttp client to FeedbackScreenBuilder, whose
 * view becomes the content. On a sent request the listener reports it to the error tracker and
 * shows a success toast; on failure it shows a failure toast. Dependencies come from
 * ServiceLocator when the activity object is constructed.
 */
package ru.mibevia.fines.settings.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.feedback.FeedbackScreenBuilder
import fields.CustomProperty
import app.controller.FeedbackController as FeedbackSender
import feedback.FeedbackSendTask as FeedbackTask
import app.settings.di.R
import app.settings.di.SettingsDependencies as SettingsScope
import app.background.BackgroundError as TaskError
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.feedback.model.FeedbackConfiguration
import com.norlavia.android.feedback.model.FeedbackRequestModel
import com.norlavia.android.feedback.model.GeneralData
import focus.ServiceLocator

class FeedbackActivity : AlrevioActivity() {

    /**
     * Resolved in the property initializer, so the lookup happens when the activity is
     * instantiated, before onCreate runs.
     */
    private val settingsScope = ServiceLocator.get(SettingsScope::class.java)

    private fun buildConfiguration(): FeedbackConfiguration {
        // The two version strings are fixed here; device data, device id and push token are read
        // from Build and the dependency scope on every call.
        val generalData = GeneralData(
                "APP_ID",
                "2.22 (134)",
                android.os.Build.VERSION.SDK_INT.toString(),
                Build.MANUFACTURER + ";" + Build.MODEL,
                settingsScope.deviceIdManager.getDeviceId(),
                settingsScope.pushInfo.getToken(),
                false
        )
        // Email is required and validated, and at most five images can be attached.
        return FeedbackConfiguration.Builder(generalData)
                .setEmailRequired(true)
                .setAskForGoogleAccount(true)
                .setShouldValidateEmail(true)
                .setImageMax(5)
                .setHint(resources.getString(R.string.feedback_hint))
                .addCustomProperty(CustomProperty("ring", settingsScope.ringProvider.getLabel()))
                .build()
    }

    private fun createFeedbackListener(): FeedbackSender.ViewListener {
        return object : FeedbackSender.ViewListener {
            override fun onSuccess(request: FeedbackRequestModel) {
                // The request's email and message reach the tracker inside a FeedbackException
                // before the toast is shown.
                settingsScope.errorTracker.report(FeedbackException(request))
                toaster().show(R.string.feedback_success)
            }

            override fun onError(task: FeedbackTask, error: TaskError) {
                toaster().show(R.string.feedback_fail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FeedbackScreenBuilder(this, this, buildConfiguration(), createFeedbackListener(), settingsScope.okHttpClientProvider.get()).createView())
    }

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, FeedbackActivity::class.java)
    }
}
