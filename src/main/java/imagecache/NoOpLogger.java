/*
 * A cache logger that discards every message, handed out as one shared, lazily created instance.
 */
package imagecache;

public class NoOpLogger implements CacheLogger {
    private static NoOpLogger instance;

    @Override
    public void log(Level level, Class<?> cls, String str, Throwable th) {
    }

    public static synchronized NoOpLogger getInstance() {
        NoOpLogger noOpLogger;
        // Creation happens under the class lock, so every caller receives the same object.
        synchronized (NoOpLogger.class) {
            if (instance == null) {
                instance = new NoOpLogger();
            }
            noOpLogger = instance;
        }
        return noOpLogger;
    }

    private NoOpLogger() {
    }
}
