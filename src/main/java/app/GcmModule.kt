/*
 * Dagger bindings that connect push-notification interfaces to the app's tracker and repository
 * classes. The bind methods expose each tracker under a handler interface, so code that asks for
 * the handler receives the tracker. The notifications repository is built from one search-layer
 * repository, passed in twice through the nested provider classes: once as a searcher and once as
 * a store. Errors go to the report sink, and the sender id and Resources come from the injected
 * Context.
 */
package app

import android.content.Context
import android.content.res.Resources
import documents.Document
import app.notifications.DocumentStore as DocumentNotificationsRepository
import pushhandler.ExpireDiscountPushHandler
import pushhandler.NewFinePushHandler
import pushhandler.NotificationHandler
import pushhandler.FinesPushHandler as ScreenEventHandler
import pushhandler.VehiclePushHandler
import app.push.tracking.ExpireDiscountPushTracker
import app.push.tracking.NewFinePushTracker
import app.push.tracking.ScreenEventTracker
import app.push.tracking.SilentPushTracker
import app.push.tracking.VehiclePushTracker
import app.report.ReportSink
import dagger.Module
import dagger.Provides
import notifications.push.ErrorTracker
import notifications.push.NotificationsRepository
import ru.mibevia.fines.R
import search.DocumentRepository as DocumentRepositoryMediator
import search.DocumentSearcher
import search.DocumentStore
import search.SearchInfo

@Module
class GcmModule {

    /**
     * Each bind method returns its argument unchanged. Only the declared return type changes, and
     * that type decides the key Dagger registers it under.
     */
    @Provides
    fun bindSettings(impl: SilentPushTracker): NotificationHandler = impl

    @Provides
    fun bindLocalStorage(impl: VehiclePushTracker): VehiclePushHandler = impl

    @Provides
    fun bindNetworkSource(impl: NewFinePushTracker): NewFinePushHandler = impl

    @Provides
    fun bindDocumentSource(impl: ExpireDiscountPushTracker): ExpireDiscountPushHandler = impl

    @Provides
    fun bindDocumentStore(impl: ScreenEventTracker): ScreenEventHandler = impl

    @Provides
    fun provideDocumentRepository(documentRepositoryMediator: DocumentRepositoryMediator): NotificationsRepository =
        DocumentNotificationsRepository(DocumentRepositoryProvider(documentRepositoryMediator), DocumentSourceProvider(documentRepositoryMediator))

    /**
     * Wraps the sink in a single-method ErrorTracker that forwards each reported error unchanged.
     */
    @Provides
    fun provideErrorHandler(errorTracker: ReportSink): ErrorTracker =
        ErrorTracker { errorTracker.reportError(it) }

    /**
     * This is bound to plain String with no qualifier, so any unqualified String dependency in
     * this component resolves to this resource value.
     */
    @Provides
    fun provideSenderId(context: Context): String {
        return context.getString(R.string.gcm_defaultSenderId)
    }

    @Provides
    fun provideResources(context: Context): Resources {
        return context.resources
    }

    /**
     * Both providers return the same mediator on every call, so one object serves as both the
     * searcher and the store.
     */
    private class DocumentRepositoryProvider(private val documentRepositoryMediator: DocumentRepositoryMediator) :
        () -> DocumentSearcher<Document, SearchInfo> {
        override fun invoke(): DocumentSearcher<Document, SearchInfo> {
            return documentRepositoryMediator
        }

    }

    private class DocumentSourceProvider(private val documentRepositoryMediator: DocumentRepositoryMediator) :
        () -> DocumentStore<Document> {
        override fun invoke(): DocumentStore<Document> {
            return documentRepositoryMediator
        }
    }
}
