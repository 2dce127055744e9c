/*
 * Creates notification channels through the shared AlrevioNotificationManager and assembles
 * notifiers by attaching click and delete listeners to a given ChannelNotifier. Each channel
 * method wraps a fixed id, title and description in a DefaultNotificationChannel whose
 * channelEnabled lambda returns true, and hands it to createChannel. The two notifier builders
 * register a click listener and then a delete listener on the channel, each under its own tag.
 * They pass the values those calls return into the notifier's constructor, so registration must
 * come first. createInitializer only returns an ActionCallback, and no provider is touched until
 * that callback runs.
 */
package notification.setup

import android.view.View
import app.notification.DismissFeedbackAction
import app.notification.FeedbackNotification
import app.notification.FeedbackPushScheduler
import app.notification.OpenFeedbackAction
import app.notification3.AlrevioNotificationManager
import app.notification3.ChannelNotifier
import app.notification3.DefaultNotificationChannel
import app.action.ActionCallback
import provider.ActionProvider
import pushhandler.FinesPushHandler as DocumentsAnalyticsController
import notification.document.DocumentAddingClickAction
import notification.document.DocumentAddingDeleteAction
import notification.document.DocumentAddingNotificationController
import notification.document.DocumentAddingNotifier
import notifications.push.NotificationsCallback
import notifications.push.ViewHolderFactory

/**
 * Настройка каналов с уведомлениями.
 */
class NotificationChannelRegistry(
    private val alrevioNotificationManager: AlrevioNotificationManager,
) {

    /**
     * Создает настройку каналов уведомлений.
     */
    fun createInitializer(
        newFineChannelProvider: ActionProvider<ChannelNotifier>,
        expiringDiscountChannelProvider: ActionProvider<ChannelNotifier>,
        invalidDocumentsChannelProvider: ActionProvider<ChannelNotifier>,
        addDocumentsChannelProvider: ActionProvider<ChannelNotifier>,
        addDocumentAddingNotificationProvider: ActionProvider<DocumentAddingNotifier>,
        addDocumentAddingFeedbackNotificationProvider: ActionProvider<FeedbackNotification>,
    ) = ActionCallback {

        // Запрашиваем каналы и нотификаторы, чтобы они были созданы.
        newFineChannelProvider.get()
        // The values from these get() calls are discarded. Each call is made only so that the
        // provider builds its object when the callback runs, so deleting a line leaves that
        // channel or notifier uncreated at this point.
        expiringDiscountChannelProvider.get()
        invalidDocumentsChannelProvider.get()
        addDocumentsChannelProvider.get()

        // The two notifier providers are requested after the four channel providers, in this
        // order, and their results are dropped too.
        addDocumentAddingNotificationProvider.get()
        addDocumentAddingFeedbackNotificationProvider.get()
    }

    /**
     * Канал для отображения уведомления о новых штрафах.
     */
    fun newFinesChannel() = alrevioNotificationManager.createChannel(
        DefaultNotificationChannel(
            id = "new_fines",
            name = "Новые Штрафы",
            description = "Вы получите уведомления о новых штрафах, как только они появятся",
            channelEnabled = { true }
        )
    )

    /**
     * Канал информации о этекающей скидке на штраф.
     */
    fun expireDiscountFinesChannel() = alrevioNotificationManager.createChannel(
        DefaultNotificationChannel(
            id = "expire_discount_fines",
            name = "Штрафы с истекающей скидкой",
            description = "Вы получите уведомления о штрафах по истечению скидки",
            channelEnabled = { true }
        )
    )

    /**
     * Канал для отображения уведомлений о некорректных данных документов.
     */
    fun invalidDocumentsChannel() = alrevioNotificationManager.createChannel(
        DefaultNotificationChannel(
            id = "invalid_documents",
            name = "Уведомление о некорректных данных документов",
            description = "Вы получите уведомления если укажите некорректные данные автомобиля",
            channelEnabled = { true }
        )
    )

    /**
     * Канал добавления документов на проверку.
     */
    fun addDocumentChannel() = alrevioNotificationManager.createChannel(
        DefaultNotificationChannel(
            id = "add_document_notification_channel_id",
            name = "Напоминание о добавлении документов",
            description = "Вы получите уведомление, если забудете добавить документы для проверки штрафов",
            channelEnabled = { true }
        )
    )

    /**
     * Настраивает нотификатор сбора обратной связи.
     */
    fun addDocumentFeedbackController(
        addDocumentChannel: ChannelNotifier,
        outRoute: NotificationsCallback,
        documentsAnalyticsController: DocumentsAnalyticsController,
    ): FeedbackNotification {

        // The listener returned by addClickListener is kept and handed to FeedbackNotification as
        // its click action; OpenFeedbackAction receives the outRoute callback and the analytics
        // controller.
        val clickListener = addDocumentChannel.addClickListener(
            listener = OpenFeedbackAction(outRoute, documentsAnalyticsController),
            listenerTag = "FEEDBACK_NOTIFICATION_CLICK_LISTENER_TAG",
        )

        // The delete action gets only the analytics controller, not outRoute. Its tag differs from
        // the document-adding tags, so both builders can register on the same channel without
        // sharing a tag.
        val deleteListener = addDocumentChannel.addDeleteListener(
            listener = DismissFeedbackAction(documentsAnalyticsController),
            listenerTag = "FEEDBACK_NOTIFICATION_DELETE_LISTENER_TAG",
        )

        // The notification keeps the same channel the listeners were registered on, together with
        // both returned listeners and the analytics controller.
        return FeedbackNotification(
            notificationChannel = addDocumentChannel,
            notificationClickAction = clickListener,
            notificationDeleteAction = deleteListener,
            analyticsController = documentsAnalyticsController,
        )
    }

    /**
     * Создает нотификатор процесса добавления документов на проверку.
     */
    fun createDocumentAddingNotification(
        addDocumentChannel: ChannelNotifier,
        outRoute: NotificationsCallback,
        addDocumentNotificationController: DocumentAddingNotificationController,
        documentsAnalyticsController: DocumentsAnalyticsController,
        feedbackNotificationScheduler: FeedbackPushScheduler,
    ): DocumentAddingNotifier {

        // The click action gets the route, the document-adding controller and the analytics
        // controller; the returned listener becomes notificationClickAction below.
        val clickListener = addDocumentChannel.addClickListener(
            listener = DocumentAddingClickAction(
                outRoute = outRoute,
                documentAddingNotificationController = addDocumentNotificationController,
                analyticsController = documentsAnalyticsController,
            ),
            listenerTag = "DOCUMENT_ADDING_NOTIFICATION_CLICK_LISTENER_TAG",
        )

        // Dismissing goes to DocumentAddingDeleteAction, which shares the controller and analytics
        // controller with the click action but has no route.
        val deleteListener = addDocumentChannel.addDeleteListener(
            listener = DocumentAddingDeleteAction(
                documentAddingNotificationController = addDocumentNotificationController,
                analyticsController = documentsAnalyticsController,
            ),
            listenerTag = "DOCUMENT_ADDING_NOTIFICATION_DELETE_LISTENER_TAG",
        )

        // Unlike FeedbackNotification, this notifier also receives the FeedbackPushScheduler
        // passed in by the caller.
        return DocumentAddingNotifier(
            notificationChannel = addDocumentChannel,
            notificationClickAction = clickListener,
            notificationDeleteAction = deleteListener,
            feedbackNotificationScheduler = feedbackNotificationScheduler,
            analyticsController = documentsAnalyticsController,
        )
    }

    /**
     * Создает представление для переданного view.
     */
    fun bindView(view: View, provider: ViewHolderFactory) =
        provider.createViewHolder(view)

}
