/*
 * Logger delegate that discards messages, does nothing on flush and always reports logging as off.
 */
package log;

public class NoOpDelegate implements Logger.Delegate {

    @Override
    public void log(String message) {
        // empty
    }

    @Override
    public void flush() {
        // empty
    }

    @Override
    public boolean isLoggable() {
        return false;
    }
}
