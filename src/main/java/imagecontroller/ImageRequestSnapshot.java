/*
 * Holds one image request's state as captured by ImageRequestBuilder2.build(): identities, the
 * low-res, final and list requests, decoded metadata, size, error, status, caller tag, cache
 * choice and timing marks. The constructor copies each argument into a field, and the
 * listener-info argument is accepted but not stored. Every field except cacheChoice is final, so
 * built values cannot be reassigned, although the referenced objects and the request array are
 * shared with whoever supplied them.
 */
package imagecontroller;

import app.images.ImageListener;
import app.images.ImageListenerInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import imagedata.ImageMetadata;

public class ImageRequestSnapshot {
    private final String requestId;
    private final String callerId;
    private final ImageRequest imageRequest;
    private final Object callerContext;
    private final ImageMetadata imageInfo;
    private final ImageRequest lowResRequest;
    private final ImageRequest finalRequest;
    /**
     * Stored as the same array instance passed in, so changes to that array remain visible here.
     */
    private final ImageRequest[] requestList;
    /**
     * Timing values are kept exactly as given, with no unit or ordering check, and -1 arrives for
     * marks the builder never set.
     */
    private final long submitTime;
    private final long fetchStartTime;
    private final long fetchEndTime;
    private final long decodeStartTime;
    private final long decodeEndTime;
    private final long renderStartTime;
    private final long renderEndTime;
    private final int priority;
    private final String imageUri;
    private final boolean prefetch;
    private final int width;
    private final int height;
    private final Throwable error;
    private final int status;
    private final long renderTime;
    private final long retryTime;
    private final String callerTag;
    private final long finishTime;
    /**
     * The only non-final field, though it is assigned only in the constructor.
     */
    private ImageListener.RequestInfo cacheChoice;

    /**
     * Parameters are positional, so callers must match this exact order; swapping two longs or two
     * ints still compiles.
     */
    public ImageRequestSnapshot(
            String requestId,
            String callerId,
            ImageRequest imageRequest,
            Object callerContext,
            ImageMetadata imageInfo,
            ImageRequest lowResRequest,
            ImageRequest finalRequest,
            ImageRequest[] requestList,
            long submitTime,
            long fetchStartTime,
            long fetchEndTime,
            long decodeStartTime,
            long decodeEndTime,
            long renderStartTime,
            long renderEndTime,
            int priority,
            String imageUri,
            boolean prefetch,
            int width,
            int height,
            Throwable error,
            int status,
            long renderTime,
            long retryTime,
            String callerTag,
            long finishTime,
            ImageListenerInfo listener,
            ImageListener.RequestInfo cacheChoice
    ) {
        this.requestId = requestId;
        this.callerId = callerId;
        this.imageRequest = imageRequest;
        this.callerContext = callerContext;
        this.imageInfo = imageInfo;
        this.lowResRequest = lowResRequest;
        this.finalRequest = finalRequest;
        this.requestList = requestList;
        this.submitTime = submitTime;
        this.fetchStartTime = fetchStartTime;
        this.fetchEndTime = fetchEndTime;
        this.decodeStartTime = decodeStartTime;
        this.decodeEndTime = decodeEndTime;
        this.renderStartTime = renderStartTime;
        this.renderEndTime = renderEndTime;
        this.priority = priority;
        this.imageUri = imageUri;
        this.prefetch = prefetch;
        this.width = width;
        this.height = height;
        this.error = error;
        this.status = status;
        this.renderTime = renderTime;
        this.retryTime = retryTime;
        this.callerTag = callerTag;
        this.finishTime = finishTime;
        this.cacheChoice = cacheChoice;
    }
}
