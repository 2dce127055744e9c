/*
 * Handles an uncaught exception by pushing the reporter's shared data, then passing the exception
 * on to the previously installed handler.
 */
package app.report;

class UncaughtExceptionForwarder implements Thread.UncaughtExceptionHandler {
    private final CompositeReporter owner;
    private final Thread.UncaughtExceptionHandler previousHandler;

    UncaughtExceptionForwarder(CompositeReporter owner, Thread.UncaughtExceptionHandler previousHandler) {
        this.owner = owner;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Failures here are swallowed so the crash still reaches the previous handler.
            owner.flushSharedData();
        } catch (Exception ignored) {
        }

        previousHandler.uncaughtException(thread, throwable);
    }
}
