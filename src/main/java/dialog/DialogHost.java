package dialog;

import galleryview.PagerItem;

/** Builds the views of a full-screen image gallery each time its dialog is created. */
public interface DialogHost {
    PagerItem createPresenter();
}
