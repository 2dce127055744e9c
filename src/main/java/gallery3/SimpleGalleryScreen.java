/*
 * Gallery dialog that takes its FrameRepository from the caller and uses the parent's shorter
 * constructor, with no window or dialog configurers and no content id.
 */
package gallery3;

import android.content.Context;

import com.norlavia.android.alrevio.dialog.DialogRegistry;

import app.zoom.SwipeConfig;

import state.LifecycleHolder;

import dialog.DialogHost;

public class SimpleGalleryScreen extends ImageGalleryDialog {

    public SimpleGalleryScreen(
            Context context,
            LifecycleHolder lifecycleHolder,
            DialogRegistry dialogRegistry,
            FrameRepository frameRepository,
            DialogHost dialogHost,
            SwipeConfig normalConfig
    ) {
        super(context, lifecycleHolder, dialogRegistry,
                frameRepository, dialogHost, normalConfig);
    }

    @Override
    protected GalleryPagerAdapter createAdapter() {
        // Frames are read from the supplied repository each time an adapter is created.
        return new GalleryPagerAdapter(imageList.loadFrames(), animationParams.get(), dragListener, selectedIndex.get(), stateManager);
    }
}
