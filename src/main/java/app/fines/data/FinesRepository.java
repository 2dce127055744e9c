/*
 * Loads fines from the server, converts and sorts them, and keeps the resulting Result for each
 * FinesIdentifier in an LRU cache. getFines either reloads, or serves a cached Result while its
 * fresh flag is set and fetches otherwise. A fetch sends GetFinesMethod with the device id, parses
 * the body into ApiFines, turns each ApiFine into a Fine through FineConverter, splits them into
 * paid and unpaid lists and caches the result. The public cache accessors let callers read,
 * replace or flag entries without a fetch.
 */
package app.fines.data;

import android.util.LruCache;

import com.norlavia.android.bg.BgTaskException;

import app.callbacks5.ErrorListener;
import app.fines.api2.FinesRetryHandler;
import app.fines.model.DateValue;
import app.fines.model.Fine;
import app.fines.model.FinesIdentifier;
import app.fines.model.PaymentInfo;
import app.fines.model.PaymentState;
import app.fines.model.Result;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.background.BackgroundError;
import deviceid.DeviceIdManager;
import fines.response.ValidatedResponseHandler;
import lombok.SneakyThrows;
import parser.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.mibevia.fines.fines.data.api.GetFinesMethod;
import ru.mibevia.fines.fines.data.api.model.ApiFine;
import ru.mibevia.fines.fines.data.api.model.ApiFines;
import ru.mibevia.fines.network.parser.drom.exception.DromServerException;

/*
    Загрузка штрафов синхронизирована: одновременно выполняется только один запрос,
    остальные потоки ждут его завершения
*/
public class FinesRepository {
    private final HttpClient executor;
    private final DeviceIdManager authProvider;
    private final ResponseParser<ApiFines> finesParser;
    private final FineConverter converter;
    private final ErrorListener errorReporter;

    /**
     * Holds at most 50 results; beyond that, LruCache evicts the least recently used identifier.
     */
    private final LruCache<FinesIdentifier, Result> cache;

    public FinesRepository(HttpClient executor, DeviceIdManager authProvider, FineConverter converter, ErrorListener errorReporter) {
        this.executor = executor;
        this.authProvider = authProvider;
        this.converter = converter;
        this.errorReporter = errorReporter;
        this.cache = new LruCache<>(50);

        // Passes buildFinesResult to FinesRetryHandler as its callback, wrapped in a
        // ValidatedResponseHandler inside the parser.
        finesParser = new ResponseParser<>(
                ApiFines.class, null, null, new ValidatedResponseHandler<>(
                new FinesRetryHandler((finesList) -> buildFinesResult(finesList))
        ));
    }

    /**
     * Returns only an entry whose fresh flag is set. A missing or stale entry triggers a server
     * fetch inside the same lock, and that fetch replaces the cache entry.
     */
    private Result loadFromCache(FinesIdentifier identifier) {
        synchronized (this) {
            Result result = cache.get(identifier);
            if (result != null && result.fresh) {
                return result;
            }
            return fetchFines(identifier);
        }
    }

    /**
     * Treats a fine without payment info as having no payment date, so the comparator places it
     * after every dated fine.
     */
    private static int compareByPaymentDate(NullLastDescendingComparator<DateValue> comparator, Fine lhsFine, Fine rhsFine) {
        PaymentInfo paymentInfoLhs = lhsFine.paymentInfo;
        DateValue paymentDateLhs = paymentInfoLhs == null ? null : paymentInfoLhs.date;
        PaymentInfo paymentInfoRhs = rhsFine.paymentInfo;
        DateValue paymentDateRhs = paymentInfoRhs == null ? null : paymentInfoRhs.date;

        return comparator.compare(paymentDateLhs, paymentDateRhs);
    }

    /**
     * Orders by payment date first. Among fines without a payment date, those with payment info
     * come before those without it, and fines without payment info are ordered by fine date.
     */
    private static int compareUnpaidByDate(NullLastDescendingComparator<DateValue> comparator, Fine lhsFine, Fine rhsFine) {
        int byPaymentDate = compareByPaymentDate(comparator, lhsFine, rhsFine);
        if (byPaymentDate != 0) {
            return byPaymentDate;
        }
        if (lhsFine.paymentInfo == null && rhsFine.paymentInfo == null) {
            return comparator.compare(lhsFine.actDate, rhsFine.actDate);
        }
        return Boolean.compare(lhsFine.paymentInfo == null, rhsFine.paymentInfo == null);
    }

    private static int compareByDate(NullLastDescendingComparator<DateValue> comparator, Fine lhsFine, Fine rhsFine) {
        return comparator.compare(lhsFine.actDate, rhsFine.actDate);
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the HTTP call leave without a throws
     * clause. Within this class it is only called while holding the repository lock.
     */
    @SneakyThrows
    private Result fetchFines(FinesIdentifier identifier) {
        HttpResponse response = executor.execute(new GetFinesMethod(authProvider.getDeviceId(), identifier));

        ApiFines apiFinesResponse = null;
        try {
            apiFinesResponse = finesParser.parse(response).payload;
        } catch (DromServerException e) {
            throw new BgTaskException(new BackgroundError(11, e.errorText));
        }

        // Reports a missing payload or fines list together with the raw body and then throws, so
        // nothing is cached for that identifier.
        if (apiFinesResponse == null || apiFinesResponse.fines == null) {
            IllegalStateException e = new IllegalStateException("Can`t parse fines response. ApiFines = null or ApiFines.fines = null. Response body = "
                    + response.getBody());
            errorReporter.onError(e);
            throw e;
        }

        Result result = buildFinesResult(apiFinesResponse.fines);
        // Only a successfully built result reaches the cache, and it replaces any older entry for
        // the identifier.
        cache.put(identifier, result);
        return result;
    }

    /**
     * Skips the fines the converter rejects. PaymentState.PAID includes fines the server marks as
     * processing, so those land in the paid list.
     */
    private Result buildFinesResult(List<? extends ApiFine> finesList) {
        List<Fine> paid = new ArrayList<>();
        List<Fine> unpaid = new ArrayList<>();

        for (ApiFine apiFine : finesList) {
            Fine fine = converter.mapFine(apiFine);
            if (fine == null) {
                continue;
            }

            if (fine.paymentState == PaymentState.PAID) {
                paid.add(fine);
            } else {
                unpaid.add(fine);
            }
        }

        Result result = new Result(paid, unpaid);
        // Both lists end up newest first with null dates last. Paid fines are ordered by payment
        // date, with those lacking payment info ordered by act date; unpaid fines are ordered by
        // act date.
        NullLastDescendingComparator<DateValue> comparator = new NullLastDescendingComparator<>();
        // оплаченные сортируем по дате оплаты, штрафы без даты оплаты идут в конец
        Collections.sort(result.paidFines, (lhsFine, rhsFine) -> compareByPaymentDate(comparator, lhsFine, rhsFine));
        // оплаченные без информации об оплате сортируем по дате штрафа
        Collections.sort(result.paidFines, (lhsFine, rhsFine) -> compareUnpaidByDate(comparator, lhsFine, rhsFine));
        // неоплаченные сортируем по дате штрафа
        Collections.sort(result.unpaidFines, (lhsFine, rhsFine) -> compareByDate(comparator, lhsFine, rhsFine));

        return new Result(result);
    }

    /**
     * Always goes to the server and ignores any cached entry, but still stores the new result.
     */
    private Result fetchFinesSynchronized(FinesIdentifier identifier) {
        synchronized (this) {
            return fetchFines(identifier);
        }
    }

    /**
     * For example, getFines(false, id) with a fresh cached entry returns it without a request,
     * while getFines(true, id) always sends one.
     */
    public Result getFines(boolean reloadFromServer, FinesIdentifier identifier) {
        return reloadFromServer ? fetchFinesSynchronized(identifier) : loadFromCache(identifier);
    }

    /**
     * Reads without taking the repository lock and returns the entry whether or not it is fresh,
     * or null when it is absent or evicted.
     */
    public Result getCachedFines(FinesIdentifier identifier) {
        return cache.get(identifier);
    }

    public synchronized void putCachedFines(FinesIdentifier identifier, Result result) {
        cache.put(identifier, result);
    }

    /**
     * Sets the fresh flag on the cached object itself, so any caller already holding that Result
     * sees the change; a missing entry is left alone. Setting it false makes the next
     * getFines(false, ...) fetch again.
     */
    public synchronized void setCachedFlag(boolean flag, FinesIdentifier identifier) {
        Result result = cache.get(identifier);

        if (result == null) {
            return;
        }

        result.fresh = flag;
        cache.put(identifier, result);
    }
}
