/*
 * Every static call goes through delegate(), which installs a NoOpDelegate the first time it finds
 * none, so callers never see null. The field is volatile so the unlocked check sees a fully set
 * delegate. Marker is an empty tag type, and noOpMarker is its one shared instance.
 */
package log;

/**
 * Static facade which forwards to a lazily created {@link Delegate}, a no-op one by default.
 */

public class Logger {
    
    private final static class NoOpMarker implements Marker {}
    
    private static volatile Delegate delegate = null;

    private Logger() {}
    
    public final static Marker noOpMarker = new NoOpMarker();

    public static void log(String message) {
        delegate().log(message);
    }

    public static void flush() {
        delegate().flush();
    }
    
    public static boolean isLoggable() {
        return delegate().isLoggable();
    }
    
    private static Delegate delegate() {
        if (delegate == null) {
            synchronized (Logger.class) {
                if (delegate == null) {
                    delegate = new NoOpDelegate();
                }
            }
        }
        return delegate;
    }
    
    public interface Delegate {

        void log(String message);

        void flush();
        
        boolean isLoggable();
    }
    
    public interface Marker {}
}
