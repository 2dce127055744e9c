/*
 * Background task that runs each input Uri through PhotoCompressor.compressPhoto with the given
 * ImageSize and returns the resulting Uris in input order, together with the flags given at
 * construction.
 */
package app.uri;

import android.net.Uri;

import java.util.ArrayList;

import app.background.BackgroundTask;
import app.imagepicker.ImageSize;
import app.photo.PhotoCompressor;

public class UriCopyTask implements BackgroundTask<UriCopyTask.CopyResult> {

    public static class CopyResult {
        public final ArrayList<Uri> copiedUris;
        public final int resultFlags;
        public CopyResult(ArrayList<Uri> copiedUris, int resultFlags) {
            this.copiedUris = copiedUris;
            this.resultFlags = resultFlags;
        }

        /**
         * Gives an empty Uri list with resultFlags set to 1, whatever flags any task was given.
         */
        public static CopyResult empty() {
            return new CopyResult(new ArrayList<Uri>(), 1);
        }
    }

    private final ArrayList<Uri> uris;
    private final ImageSize sink;
    private final PhotoCompressor copier;
    private final int flags;

    public UriCopyTask(ArrayList<Uri> uris, ImageSize sink, PhotoCompressor copier, int flags) {
        this.uris = uris;
        this.sink = sink;
        this.copier = copier;
        this.flags = flags;
    }

    @Override
    public CopyResult run() {
        // Sized to the input count; an empty input yields an empty list that still carries the
        // given flags.
        ArrayList<Uri> foundUris = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            // Whatever compressPhoto returns is added, so when no call throws, the output has
            // exactly one entry per input Uri.
            foundUris.add(copier.compressPhoto(uri, sink));
        }

        return new CopyResult(foundUris, flags);
    }
}
