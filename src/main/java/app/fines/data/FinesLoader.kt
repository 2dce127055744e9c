/*
 * Loads fines per document on demand and keeps the last outcome for each document in a
 * synchronized map, so later non-reloading calls are answered from memory. load runs the request
 * through the repository and passes each outcome it produces to storeResult, which decides what is
 * cached and whether the repository's cached flag is cleared. REFRESH loads are also counted and
 * raise refreshFlag on error. reset clears only those two counters; cached results go only through
 * evict.
 */
package app.fines.data

import app.fines.model.ErrorType
import app.fines.model.FinesIdentifier
import app.fines.model.Result
import com.norlavia.android.bg.BgTaskException
import app.callbacks5.ItemsProvider
import errors.ErrorTypeMapper
import fines.state.LoadType
import vehicle.LookupResult
import ru.mibevia.fines.retry.api.PingPongRetryException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Задача этого класса - загрузить информацию по требованию.
 * Если загрузка была запрошена - вернуть last known result, не запускать запрос повторно до явного сброса состояния.
 */
class FinesLoader(
  private val finesRepository: FinesRepository,
  private val documentsRepository: ItemsProvider
) {
  private val loadResults = Collections.synchronizedMap(HashMap<FinesIdentifier, LookupResult>())
  private val activeRefreshCount = AtomicInteger(0)
  private val refreshFlag = AtomicBoolean(false)

  /**
   * This is a synchronized view of the live cache, not a copy, so iterating it needs synchronizing
   * on the map.
   */
  val results: Map<FinesIdentifier, LookupResult>
    get() = loadResults

  fun getResult(
      document: FinesIdentifier
  ): LookupResult? {
    return loadResults[document]
  }

  @Throws(BgTaskException::class)
  fun load(document: FinesIdentifier, loadType: LoadType): LookupResult {
    // Unknown documents get NO_SUCH_DOCUMENT without touching the cache or the refresh counters.
    if (document !in documentsRepository.loadItems()) {
      return LookupResult.ErrorState(ErrorType.NO_SUCH_DOCUMENT)
    }
    // Reloading loads always fetch. Other loads reuse any cached result except TypeState or
    // ResultState, so a cached ErrorState is returned again without a new request.
    if (!loadType.isReloading) {
      val result = loadResults[document]
      if (result != null && result !is LookupResult.TypeState) {
        // Промежуточный результат повторяемого запроса из кэша не возвращается.
        if (result !is LookupResult.ResultState) return result
      }
    }

    // The count is raised before the fetch and lowered in storeResult, so it tracks refreshes
    // still in flight.
    if (isRefresh(loadType)) {
      activeRefreshCount.incrementAndGet()
    }

    try {
      val fines = fetchResult(loadType.isReloading, document)
      if (fines != null) {
        val result = LookupResult.WrappedResultState(fines)
        storeResult(result, document, loadType)
        return result
      }
    } catch (e: Exception) {
      if (e is PingPongRetryException) {
        val wrapperResult = LookupResult.ResultState(e.payload as Result)
        storeResult(wrapperResult, document, loadType)
        // The partial result is cached first and then carried in the rethrown retry exception, so
        // the caller gets both the delay and the data.
        throw BgTaskException(-1, PingPongRetryException(e.delayMillis, wrapperResult) as Any)

      } else if (e is BgTaskException) {
        val errorType = ErrorTypeMapper.getErrorType(e.error)
        val result = LookupResult.ErrorState(errorType)
        storeResult(result, document, loadType)
        return result
      }
    }

    // Reached when the repository returns null or throws any other exception, which is swallowed
    // here.
    val result = LookupResult.ErrorState(ErrorType.UNKNOWN)
    storeResult(result, document, loadType)
    return result
  }

  fun evict(document: FinesIdentifier) {
    loadResults.remove(document)
    finesRepository.setCachedFlag(false, document)
  }

  val refreshStatus: RefreshStatus
    get() {
      return RefreshStatus(activeRefreshCount.get(), refreshFlag.get())
    }

  private fun storeResult(result: LookupResult, document: FinesIdentifier, loadType: LoadType) {
    if (isRefresh(loadType)) {
      // Decrements without going below zero and retries the compare-and-set if another thread
      // changed the count in between. For example, two overlapping refreshes take the count from 0
      // to 2 and back to 0.
      do { val count = activeRefreshCount.get() } while (count > 0 && !activeRefreshCount.compareAndSet(count, count - 1))
      // A failed refresh keeps whatever was cached before and only raises refreshFlag, so
      // refreshStatus then reports hasError.
      if (result is LookupResult.ErrorState) {
        refreshFlag.set(true)
        return
      }
    }

    val prevResult = loadResults[document]
    // An error that follows earlier data keeps that data alongside the error instead of replacing
    // it.
    if (result is LookupResult.ErrorState && prevResult is LookupResult.ResultHolder) {
      loadResults[document] = LookupResult.ErrorWithResult(
          result.errorType, prevResult.result
      )
    } else if (result is LookupResult.ResultHolder) {
      loadResults[document] = result
      finesRepository.putCachedFines(document, result.result)
    } else if (!isRefresh(loadType)) {
      loadResults[document] = result
    }
    if (loadResults[document] !is LookupResult.WrappedResultState) {
      finesRepository.setCachedFlag(false, document)
    }
  }

  private fun fetchResult(reload: Boolean, document: FinesIdentifier) = finesRepository.getFines(
      reload, document
  )

  private fun isRefresh(type: LoadType) = type === LoadType.REFRESH

  fun reset() {
    activeRefreshCount.set(0)
    refreshFlag.set(false)
  }
}
