/*
 * Caches NPS models as JSON strings in a private preferences file, one entry per slot key,
 * together with the time of the last fetch. fetch skips the network while TimeUtils.isWithinWindow
 * holds for the stored date and the 12-hour interval; otherwise it replaces every cached entry
 * with the server's models. getModel and hasModel read the entries back by slug.
 */
package app.nps4

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.di2.DebugFlagSource
import app.di2.KeyListProvider
import app.http.HttpClient
import app.util.TimeUtils
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.nps.interact.NPSFetchMethod
import com.norlavia.android.nps.model.NPSModel
import com.google.gson.Gson
import foreground.ErrorReporter
import java.util.concurrent.TimeUnit

/**
 * Управление жизненным циклом NPS для приложения.
 * Определяет момент для запросов NPS.
 */
class NpsManager(
        application: Application,
        private val parser: NpsResponseParser,
        private val npsListProducer: KeyListProvider,
        private val appInfoProvider: DebugFlagSource,
        private val errorTracker: ErrorReporter,
        private val gson: Gson,
        private val belneLio: HttpClient
) {

    private val preferenceStorage: SharedPreferences = application.getSharedPreferences("nps_manager", Context.MODE_PRIVATE)

    private fun saveModel(slug: String, model: NPSModel?) {
        // A null model writes nothing and leaves any existing entry in place.
        model?.let { preferenceStorage.edit().putString(slug, gson.toJson(it)).apply() }
    }

    private fun getLastFetchDate(): Long {
        return preferenceStorage.getLong("last_fetch_date", 0)
    }

    private fun setLastFetchDate(value: Long) {
        preferenceStorage.edit().putLong("last_fetch_date", value).apply()
    }

    /**
     * Очистить кэш NPS моделей со всех слотов
     */
    fun clearCache() {
        val editor = preferenceStorage.edit()
        for (slot in npsListProducer.getKeys()) {
            // In SharedPreferences, writing null removes the key. Each slot commits through its
            // own edit, separate from the editor that resets the fetch date.
            preferenceStorage.edit().putString(slot, null).apply()
        }
        editor.putLong("last_fetch_date", 0).apply()
    }

    fun fetch() {
        if (TimeUtils.isWithinWindow(getLastFetchDate(), fetchIntervalMs)) return

        val npsKeys = npsListProducer.getKeys()

        try {
            val responseBody = belneLio.execute(NPSFetchMethod(npsKeys, appInfoProvider.isDebugEnabled())).body
            // Parsing runs before the cache is cleared, so a failed request or a bad body leaves
            // the previous models in place.
            val models = parser.parse(responseBody)

            //Очистить кэш слотов от предыдущих значений
            clearCache()

            for (model in models) {
                saveModel(model.slug, model)
            }
            // The date is stamped after the saves, because clearCache had just reset it to 0.
            setLastFetchDate(System.currentTimeMillis())
        } catch (e: HttpException) {
            // Ошибки HTTP не сдвигают дату последнего запроса
        } catch (e: Exception) {
            errorTracker.report(e)
            // Any other failure is reported and the date is set 10 hours into the past, 2 hours
            // short of fetchIntervalMs, which shortens the wait before the next attempt.
            setLastFetchDate(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(10))
        }

    }

    fun hasModel(slug: String): Boolean {
        // This deserialises the whole model only to test whether it exists.
        return getModel(slug) != null
    }

    fun getModel(slug: String): NPSModel? {
        val nps = preferenceStorage.getString(slug, null)
        return if (nps != null) gson.fromJson(nps, NPSModel::class.java) else null
    }

    companion object {
        private val fetchIntervalMs = TimeUnit.HOURS.toMillis(12)
    }
}
