package imageinfo;

import android.app.Dialog;
import android.net.Uri;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.dialog.DialogRegistry;
import com.norlavia.android.multiselectgallery.description.ImageDescriptionGalleryController;

import analytics.Analytics;
import app.caption.CaptionPagerItem;
import app.caption.KeyboardController;
import dialog.DialogHost;
import gallery2.GalleryController;
import gallery2.ImageInfoProvider;
import gallery3.DialogConfigurer;
import galleryview.PagerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import multiselect.R;
import state.IntStateProperty;
import state.LifecycleHolder;
import state.ObservableState;

/**
 * The gallery viewer with captions: each time its dialog is built, the pages' caption editor is
 * bound to the description store. A caption confirmed for an image hands its uri to
 * onCaptionDone. The page and whether the editor is open are kept in the gallery's state store.
 */
public class MultiselectPresenter extends GalleryController {

    public MultiselectPresenter(DialogHost host, AlrevioActivity activity, Function1<Uri, Unit> onCaptionDone,
                                LifecycleHolder parentStore, DialogRegistry dialogRegistry, ImageInfoProvider images,
                                ImageInfoRepository descriptionStore, Analytics analytics) {
        super(host, activity, parentStore, dialogRegistry, captions(activity, onCaptionDone, parentStore, images, descriptionStore));
    }

    private static DialogConfigurer captions(AlrevioActivity activity, Function1<Uri, Unit> onCaptionDone, LifecycleHolder store,
                                             ImageInfoProvider images, ImageInfoRepository descriptionStore) {
        IntStateProperty selectedIndex = new IntStateProperty("caption_selected_index", 0, store);
        ObservableState editorShown = new ObservableState("caption_editor_shown", false, store);
        return (Dialog dialog, PagerItem pagerItem) -> new ImageDescriptionGalleryController(activity.getLifecycle(), images,
                onCaptionDone, descriptionStore, (CaptionPagerItem) pagerItem,
                new KeyboardController(pagerItem.backgroundView.findViewById(R.id.comment_input)),
                selectedIndex, editorShown, activity.toaster());
    }
}
