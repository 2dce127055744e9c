/*
 * A cache listener that ignores every lifecycle event, handed out as one shared, lazily created
 * instance.
 */
package imagecache;

public class NoOpListener implements CacheListener {
    private static NoOpListener instance;

    @Override
    public void onStarted(CacheEvent cacheEvent) {
    }

    @Override
    public void onSucceeded(CacheEvent cacheEvent) {
    }

    @Override
    public void onFailed(CacheEvent cacheEvent) {
    }

    @Override
    public void onCancelled(CacheEvent cacheEvent) {
    }

    @Override
    public void onCompleted(CacheEvent cacheEvent) {
    }

    @Override
    public void onRetried(CacheEvent cacheEvent) {
    }

    @Override
    public void onReleased(CacheEvent cacheEvent) {
    }

    public static synchronized NoOpListener getInstance() {
        NoOpListener noOpListener;
        // The synchronized modifier already holds this class lock, so this block re-enters it, and
        // creation still happens only once.
        synchronized (NoOpListener.class) {
            if (instance == null) {
                instance = new NoOpListener();
            }
            noOpListener = instance;
        }
        return noOpListener;
    }

    /**
     * A private constructor leaves getInstance as the only way to obtain one.
     */
    private NoOpListener() {
    }
}
