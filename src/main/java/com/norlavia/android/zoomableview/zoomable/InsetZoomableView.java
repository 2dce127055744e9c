package com.norlavia.android.zoomableview.zoomable;

/** A zoomable image that can hide strips along its edges, e.g. while it grows out of a clipped thumbnail. */
public interface InsetZoomableView {
    void setInsets(float left, float top, float right, float bottom);
}
