/*
 * Gallery dialog that creates its own GalleryFrameStore and passes window and dialog configurers
 * and a content id to ImageGalleryDialog. Its adapter is built from the stored frames, the
 * animation parameters, the drag listener, the selected index and the state manager.
 */
package gallery3;

import android.content.Context;

import com.norlavia.android.alrevio.dialog.DialogRegistry;

import app.zoom.SwipeConfig;

import state.LifecycleHolder;

import dialog.DialogHost;

public class FramedGalleryScreen extends ImageGalleryDialog {
    public FramedGalleryScreen(
            Context context,
            LifecycleHolder lifecycleHolder,
            DialogRegistry dialogRegistry,
            DialogHost dialogHost,
            SwipeConfig normalConfig,
            WindowConfigurer windowConfigurer,
            DialogConfigurer dialogConfigurer,
            int contentId
    ) {
        // The new store registers its frame property with lifecycleHolder, so each screen's frames
        // are tied to the holder it is given.
        super(context, lifecycleHolder, dialogRegistry,
                new GalleryFrameStore(lifecycleHolder), dialogHost, normalConfig,
                windowConfigurer, dialogConfigurer, contentId);
    }

    @Override
    protected GalleryPagerAdapter createAdapter() {
        return new GalleryPagerAdapter(imageList.loadFrames(), animationParams.get(), dragListener, selectedIndex.get(), stateManager);
    }
}
