/*
 * Keeps the gallery's frame list in a state property that is registered with a lifecycle holder.
 */
package gallery3;

import java.util.ArrayList;
import java.util.List;

import state.LifecycleHolder;
import state.StateProperty;

public class GalleryFrameStore implements FrameRepository {
    private final StateProperty<ArrayList<String>> frames =
            new StateProperty<>("image_gallery_frames", new ArrayList<>());

    GalleryFrameStore(LifecycleHolder registry) {
        registry.register(frames);
    }

    @Override
    public void saveFrames(List<String> list) {
        // Stores a copy, so later changes to the caller's list do not alter the saved frames.
        frames.set(new ArrayList<>(list));
    }

    @Override
    public List<String> loadFrames() {
        return frames.get();
    }
}
