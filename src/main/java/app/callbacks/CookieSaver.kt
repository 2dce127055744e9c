/*
 * Collects cookies from OkHttp responses in a queue and writes them into the WebView cookie store
 * on a background task. Observers are then told whether anything was saved. The CookieJarImpl
 * pulls request cookies from CookieManagerCompat and pushes response cookies into cookieQueue,
 * which triggers saveCookies. Only cookies reported as saved leave the queue.
 */
package app.callbacks

import android.content.Context
import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.observable.Observer
import foreground.ErrorReporter
import okhttp3.Cookie
import java.util.concurrent.LinkedBlockingQueue

class CookieSaver constructor(
	applicationContext: Context,
	private val bg: BackgroundExecutor,
	private val exceptionListener: ErrorReporter
) {
	private val cookieJar = CookieJarImpl()
	/**
	 * Pending cookies; a blocking queue, so response threads can add to it while a save callback
	 * removes from it.
	 */
	private val cookieQueue: MutableCollection<Cookie> = LinkedBlockingQueue()
	private val cookieManager = CookieManagerCompat(applicationContext, exceptionListener)
	private val observers = CookieObserverRegistry()
	
	fun getCookies(url: String): Collection<ResponseCookie> {
		return cookieManager.getCookies(url)
	}
	
	/**
	 * Returns the live queue itself, not a copy.
	 */
	fun getAllCookies(): Collection<Cookie> = cookieQueue
	
	init {
		cookieJar.cookieSource = ItemsProvider {
			cookieManager.getCookies(it)
		}
		// Every response with cookies queues them and starts a save at once.
		cookieJar.addListener { _, cookies ->
			cookieQueue.addAll(cookies)
			saveCookies()
		}
	}
	
	fun addObserver(observer: BoolCallback) = observers.addObserver(observer)
	
	fun removeObserver(observer: BoolCallback) = observers.removeObserver(observer)
	
	@Synchronized
	fun isEmpty(): Boolean = cookieQueue.isEmpty()
	
	@Synchronized
	fun saveCookies() {
		// With nothing pending, observers hear true straight away and no task is queued.
		if (cookieQueue.isEmpty()) {
			observers.getObservers().forEach { it.onResult(true) }
		} else {
			// Cancels any queued save with the same tag, so that only the newest snapshot of the
			// queue runs.
			bg.queue().cancel(CookieSaveTaskTag)
			// Keys are cookie domains, and CookieSaveTask passes each key to setCookies as the
			// URL.
			val cookiesPerUrl = cookieQueue.groupBy { it.domain }
			val task = CookieSaveTask(
				cookieManager, cookiesPerUrl
			)
			// Observers hear false when nothing was saved; only saved cookies leave the queue, so
			// failed ones wait for the next save.
			val callback: (Map<String, List<Cookie>>) -> Unit = { savedCookiesPerUrl ->
				val saved = savedCookiesPerUrl.isNotEmpty()
				observers.getObservers().forEach { it.onResult(saved) }
				for ((_, urlCookies) in savedCookiesPerUrl) {
					// Removes by equality, so cookies added to the queue while the task ran stay
					// queued.
					cookieQueue.removeAll(urlCookies)
				}
			}
			bg.queue().execute(
				task, TaskCallback(callback, exceptionListener), CookieSaveTaskTag
			)
		}
	}
	
	private class TaskCallback(
		private val callback: (Map<String, List<Cookie>>) -> Unit,
		private val exceptionListener: ErrorReporter
	) : Observer<CookieSaveTask, Map<String, List<Cookie>>?> {
		/**
		 * A payload that is not an Exception is replaced by an IllegalStateException for
		 * reporting. The callback then gets an empty map, so observers hear false and the queue is
		 * kept.
		 */
		override fun onError(task: CookieSaveTask, error: BackgroundError) {
			val value = error.payload
			val exception = value as? Exception
				?: IllegalStateException("Unexpected error on saving cookies scenario")
			exceptionListener.report(exception)
			callback.invoke(mapOf())
		}
		
		override fun onLoading(task: CookieSaveTask) {
		
		}
		
		override fun onSuccess(task: CookieSaveTask, result: Map<String, List<Cookie>>?) {
			// A null result is treated like a failed save.
			callback.invoke(result ?: mapOf<String, MutableList<Cookie>>())
		}
	}
	
	companion object {
		private const val CookieSaveTaskTag = "cookie_saving_task_tag"
	}
}
