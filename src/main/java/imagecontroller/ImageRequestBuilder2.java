package imagecontroller;

import app.images.ImageListener;
import com.facebook.imagepipeline.request.ImageRequest;
import imagedata.ImageMetadata;

/**
 * Mutable collector for one image request's identity, sizes, error and timing marks, filled
 * through setters as the request progresses and turned into an ImageRequestSnapshot by build().
 * Numeric fields use -1 to mean not yet recorded, except priority, which starts at 1. reset()
 * returns an instance to the constructor defaults so it can be filled again, while resetTimings()
 * clears only the timing marks.
 */
public class ImageRequestBuilder2 {
    private String  requestId;
    private String  callerId;
    private Object  callerContext;
    private ImageRequest imageRequest;
    private ImageMetadata imageInfo;
    private ImageRequest lowResRequest;
    private ImageRequest finalRequest;
    private String  imageUri;
    private boolean prefetch;
    private Throwable error;
    private String  callerTag;
    private ImageListener.RequestInfo cacheChoice;

    /**
     * Held by reference: setRequests stores the caller's array without copying, so later changes
     * to that array show up in every snapshot built afterwards.
     */
    private ImageRequest[] requestList;
    /**
     * Timing fields hold whatever values callers pass, and no unit or ordering between them is
     * checked here.
     */
    private long submitTime;
    private long fetchStartTime;
    private long fetchEndTime;
    private long startTime;
    private long renderStartTime;
    private long renderEndTime;
    private long finalImageTime;
    private long renderTime;
    private long retryTime;
    private int  priority;
    private int  width;
    private int  height;
    /**
     * Tri-state: -1 is unknown, 1 is on screen and 2 is off screen, as set by setOnScreen.
     */
    private int  onScreen;
    /**
     * Stored by setStatus; the controller's notifyStatus writes it before notifying listeners.
     */
    private int  status;
    private long finishTime;

    /**
     * Starts every timing, size, status and visibility field at -1 and priority at 1, the same
     * values reset() restores.
     */
    public ImageRequestBuilder2() {
        finalImageTime = -1;
        fetchEndTime = -1;
        fetchStartTime = -1;
        startTime = -1;
        submitTime = -1;
        renderStartTime = -1;
        renderEndTime = -1;
        priority = 1;
        width = -1;
        height = -1;
        status = -1;
        onScreen = -1;
        renderTime = -1;
        retryTime = -1;
        finishTime = -1;
    }

    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen ? 1 : 2;
    }

    /**
     * Copies the current values into a new snapshot, so later setter calls do not change snapshots
     * already built, though the request objects and the array are shared. Arguments are positional
     * and must line up with the snapshot constructor's parameter order; the null fills its
     * listener-info slot, which the snapshot does not keep.
     */
    public ImageRequestSnapshot build() {
        return new ImageRequestSnapshot(
                requestId,
                callerId,
                imageRequest,
                callerContext,
                imageInfo,
                lowResRequest,
                finalRequest,
                requestList,
                finalImageTime,
                fetchEndTime,
                fetchStartTime,
                startTime,
                submitTime,
                renderStartTime,
                renderEndTime,
                priority,
                imageUri,
                prefetch,
                width,
                height,
                error,
                onScreen,
                renderTime,
                retryTime,
                callerTag,
                finishTime,
                null,
                cacheChoice);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Clears all fields to the constructor defaults except requestId, which survives a reset until
     * setRequestId replaces it.
     */
    public void reset() {
        callerId = null;
        imageRequest = null;
        callerContext = null;
        imageInfo = null;
        lowResRequest = null;
        finalRequest = null;
        requestList = null;
        priority = 1;
        imageUri = null;
        prefetch = false;
        width = -1;
        height = -1;
        error = null;
        status = -1;
        onScreen = -1;
        callerTag = null;
        cacheChoice = null;
        resetTimings();
    }

    /**
     * Puts all ten timing marks back to -1 and keeps identity, requests, size and status, so the
     * same request can be timed again.
     */
    public void resetTimings() {
        renderStartTime = -1;
        renderEndTime = -1;
        finalImageTime = -1;
        fetchEndTime = -1;
        fetchStartTime = -1;
        startTime = -1;
        submitTime = -1;
        renderTime = -1;
        retryTime = -1;
        finishTime = -1;
    }

    public void setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFetchStartTime(long fetchStartTime) {
        this.fetchStartTime = fetchStartTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Sets the three request references together; passing nulls clears them.
     */
    public void setRequests(ImageRequest lowResRequest, ImageRequest finalRequest,
                            ImageRequest[] requestList) {
        this.lowResRequest = lowResRequest;
        this.finalRequest = finalRequest;
        this.requestList = requestList;
    }

    public void setFetchEndTime(long fetchEndTime) {
        this.fetchEndTime = fetchEndTime;
    }

    public void setFinalImageTime(long finalImageTime) {
        this.finalImageTime = finalImageTime;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setCacheChoice(ImageListener.RequestInfo cacheChoice) {
        this.cacheChoice = cacheChoice;
    }

    public void setImageInfo(ImageMetadata imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    /**
     * Writes renderEndTime; there is no separate end-time field.
     */
    public void setEndTime(long endTime) {
        this.renderEndTime = endTime;
    }

    public void setRenderStartTime(long renderStartTime) {
        this.renderStartTime = renderStartTime;
    }

    public void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }
}
