package app.ui.placeholder;

/** Told when the user asks to try again from a placeholder. */
public interface RetryListener {
    void onRetry();
}
