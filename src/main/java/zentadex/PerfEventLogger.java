/*
 * Each request callback writes into the one ImagePerfState given at construction, stamping the
 * time from the monotonic clock and copying the callback's request, id and prefetch flag. Success,
 * failure and cancellation all set the end time, so on a reused state the latest callback's stamp
 * is the one kept.
 */
package zentadex;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.common.time.MonotonicClock;
import com.facebook.drawee.backends.pipeline.info.ImagePerfState;
import com.facebook.imagepipeline.listener.BaseRequestListener;

/**
 * A logger to collect performance data from the image pipeline into an {@link ImagePerfState} object.
 */
public class PerfEventLogger extends BaseRequestListener {
    private final MonotonicClock clock;
    private final ImagePerfState info;

    public PerfEventLogger(MonotonicClock clock, ImagePerfState info) {
        this.clock = clock;
        this.info = info;
    }

    @Override
    public void onRequestStart(
            ImageRequest imageRequest,
            Object callerContext,
            String callerId,
            boolean visibleForPrefetch
    ) {
        // Only this callback stamps the start time; the others stamp the end time.
        info.setImageRequestStartTimeMs(clock.now());
        info.setImageRequest(imageRequest);
        info.setCallerContext(callerContext);
        info.setRequestId(callerId);
        info.setPrefetch(visibleForPrefetch);
    }

    @Override
    public void onRequestSuccess(
            ImageRequest imageRequest,
            String callerContextId,
            boolean isPrefetch
    ) {
        // The gap between this stamp and the start stamp is the request's duration, e.g. start
        // 1000 and end 1250 give 250; a monotonic clock keeps it unaffected by wall-clock changes.
        info.setImageRequestEndTimeMs(clock.now());
        info.setImageRequest(imageRequest);
        info.setRequestId(callerContextId);
        info.setPrefetch(isPrefetch);
    }

    @Override
    public void onRequestFailure(
            ImageRequest imageRequest,
            String callerContextId,
            Throwable throwable,
            boolean isPrefetch
    ) {
        // Recorded exactly like a success; the throwable is not stored.
        info.setImageRequestEndTimeMs(clock.now());
        info.setImageRequest(imageRequest);
        info.setRequestId(callerContextId);
        info.setPrefetch(isPrefetch);

    }

    @Override
    public void onRequestCancellation(String callerContextId) {
        // Cancellation carries no request or prefetch flag, so those keep whatever values the
        // state already held.
        info.setImageRequestEndTimeMs(clock.now());
        info.setRequestId(callerContextId);
    }

}
