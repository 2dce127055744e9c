/*
 * Background task that asks the PhotoCompressor to clear its temporary files and returns no value
 * (Void, always null).
 */
package app.uri;

import app.background.BackgroundTask;
import app.photo.PhotoCompressor;

public class CleanupTask implements BackgroundTask<Void> {
    private final PhotoCompressor fileCleaner;

    public CleanupTask(PhotoCompressor fileCleaner) {
        this.fileCleaner = fileCleaner;
    }

    @Override
    public Void run() {
        fileCleaner.clearTempFiles();
        return null;
    }
}
