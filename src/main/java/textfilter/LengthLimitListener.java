package textfilter;

/** Told when typed text is cut at the length limit. */
public interface LengthLimitListener {
    void onLengthLimitReached();
}
