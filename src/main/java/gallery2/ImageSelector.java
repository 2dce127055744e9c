/*
 * Opens an image in the viewer by finding it in the current image list. findSelection converts
 * each Uri in the list to a string and records the position equal to the requested one. It returns
 * the paths with that index, or null when the list is null or has no match. Both open methods show
 * an error toast on null and otherwise pass the paths and index to ViewerControl.
 */
package gallery2;

import android.net.Uri;

import com.facebook.drawee.view.GenericDraweeView;

import java.util.List;

import toast.Toaster;

public class ImageSelector {

    private final ViewerControl view;
    private final ImageListSource imageSource;
    private final Toaster reporter;

    public ImageSelector(ViewerControl presenter,
                                 ImageListSource imageSource,
                                 Toaster reporter) {

        this.reporter = reporter;
        this.view = presenter;
        this.imageSource = imageSource;
    }

    private static class SelectionResult {
        public final String[] paths;
        public final Integer index;

        private SelectionResult(String[] paths, Integer index) {
            this.paths = paths;
            this.index = index;
        }
    }

    private SelectionResult findSelection(Uri image) {
        List<Uri> source = imageSource.getImages();
        if (source == null) {
            return null;
        }

        Integer selectedIndex = null;
        String[] paths = new String[source.size()];
        String needle = image.toString();

        // The loop doesn't stop at a match because it must fill every path, so with duplicates the
        // last match wins. For example, [a, b, a] opened with a selects index 2.
        for (int i = 0; i < source.size(); i++) {
            paths[i] = source.get(i).toString();
            if (paths[i].equals(needle)) {
                selectedIndex = i;
            }
        }

        if (selectedIndex == null) {
            return null;
        }

        return new SelectionResult(paths, selectedIndex);
    }

    public void dismiss() {
        view.dismiss();
    }

    public boolean isShowing() {
        return view.isShowing();
    }

    public void openImage(final Uri image) {
        SelectionResult selection = findSelection(image);

        if (selection == null) {
            reporter.showText("Произошла ошибка");
        } else {
            view.requestPermissions(selection.paths, selection.index);
        }
    }

    public void openImageIn(final Uri image, GenericDraweeView target) {
        SelectionResult selection = findSelection(image);

        if (selection == null) {
            reporter.showText("Произошла ошибка");
        } else {
            view.requestPermissionsIn(target, selection.paths, selection.index);
        }
    }

}
