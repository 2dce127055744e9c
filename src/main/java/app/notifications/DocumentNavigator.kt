/*
 * Turns notification callbacks into screen launches, building most intents from injected
 * providers; only the feedback screen is named directly. Because activities are started from a
 * plain Context, the first intent of each launch carries FLAG_ACTIVITY_NEW_TASK. The push and
 * document flows put the fines list underneath the target screen, so Back from that screen lands
 * on the list.
 */
package app.notifications

import android.content.Context
import android.content.Intent
import app.detail.model.DetailDocument
import documents.Document
import notifications.push.NotificationsCallback
import ru.mibevia.fines.notifications.data.NotificationsDocument
import ru.mibevia.fines.notifications.ui.DocumentAddingFeedbackActivity

internal class DocumentNavigator(
    private val context: Context,
    private val finesIntentProvider: (Context) -> Intent,
    private val detailIntentProvider: (Context, String, DetailDocument) -> Intent,
    private val documentEditIntentProvider: (Context, Document) -> Intent,
    private val vehicleAddingIntentProvider: (Context) -> Intent,
) : NotificationsCallback {

    /**
     * Opens vehicle adding in a fresh task, clearing whatever task the app already had.
     */
    override fun onLoadStarted() {
        val intent = vehicleAddingIntentProvider(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        context.startActivity(intent)
    }

    /**
     * Opens feedback in a new task without clearing the existing one.
     */
    override fun onLoadFailed() {
        val intent = Intent(context, DocumentAddingFeedbackActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }

    override fun onPushReceived(fineId: String, document: NotificationsDocument) {
        val finesIntent = finesIntentProvider(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val detailIntent = detailIntentProvider(
            context,
            fineId,
            document.toDocumentInfo()
        )

        // startActivities stacks the array in order: the fines list at the bottom and the detail
        // screen on top, so swapping the elements would invert the back stack.
        context.startActivities(arrayOf(finesIntent, detailIntent))
    }

    override fun onDocumentReceived(document: NotificationsDocument) {
        val finesIntent = finesIntentProvider(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val documentEditIntent = documentEditIntentProvider(
            context,
            document.toSearchInfo()
        )

        context.startActivities(arrayOf(finesIntent, documentEditIntent))
    }
}
