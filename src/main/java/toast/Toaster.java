package toast;

import androidx.annotation.StringRes;

/**
 * Message ints are string resource ids. Only showWithDuration lets the caller choose how long the
 * message stays.
 */
public interface Toaster {
    void showWithDuration(@StringRes int message, Duration duration);

    void showText(CharSequence message);

    void show(@StringRes int message);

    /**
     * Display time for a toast.
     */
    enum Duration {
        /**
         * Display for a short period of time.
         */
        SHORT,

        /**
         * Display for a long period of time.
         */
        LONG,
    }
}
