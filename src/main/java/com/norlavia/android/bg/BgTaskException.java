/*
 * Checked exception that carries a BackgroundError in a public field and uses the error's toString
 * as its message. The int-code constructors build the BackgroundError themselves and delegate to
 * the two constructors that take one directly.
 */
package com.norlavia.android.bg;

import app.background.BackgroundError;

/**
 * BgTaskException
 * exception to report BackgroundError upstairs
 */
public class BgTaskException extends Exception {

    /**
     * Never null after construction, because each constructor path calls toString on the error
     * first.
     */
    public final BackgroundError error;

    public BgTaskException(final BackgroundError error) {
        super(error.toString());
        this.error = error;
    }

    /**
     * with root cause
     */
    public BgTaskException(final BackgroundError error, final Exception cause) {
        super(error.toString(), cause);
        this.error = error;
    }

    /**
     * error with data
     */
    public BgTaskException(final int errorCode, final Object data) {
        // The code and data go into a new BackgroundError, which has no cause attached.
        this(new BackgroundError(errorCode, data));
    }

    public BgTaskException(final int errorCode) {
        this(new BackgroundError(errorCode));
    }

    /**
     * error with cause
     */
    public BgTaskException(final int errorCode, final Exception cause) {
        this(new BackgroundError(errorCode), cause);
    }


}
