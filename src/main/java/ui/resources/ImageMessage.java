/*
 * Gives the overlays' string resource ids constant names.
 */
package ui.resources;

/**
 * String resources of the error, retry and progress overlays.
 */
public final class ImageMessage {
    public static final int errorHintText = R.string.error_hint;
    /**
     * errorRetryText and retryButtonText point to the same resource, so editing that string
     * changes both labels.
     */
    public static final int errorRetryText = R.string.retry;
    public static final int hintText = R.string.retry_hint;
    public static final int imageLabel = R.string.image_hint;
    public static final int messageText = R.string.sor_detect_message;
    public static final int progressLabel = R.string.progress_label;
    public static final int retryButtonText = R.string.retry;
    public static final int selectError = R.string.photo_select_error;
}
