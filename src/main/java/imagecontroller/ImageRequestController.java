/*
 * Connects one ImageRequestBuilder2 to a pipeline controller and to outside ImageStateListeners.
 * Attaching creates the listener objects once, all sharing that builder, and registers them with
 * the PipelineController; detaching unregisters them. The notifier methods record status on a
 * builder and, only while attached with at least one listener, build a single snapshot and hand it
 * to every listener. reset() drops listeners, detaches and clears the builder in that order, and
 * bindRequest copies a controller builder's low-res, final and list requests into the builder.
 */
package imagecontroller;

import android.graphics.Rect;

import app.io.ValueSupplier;
import app.io.ValueSuppliers;
import com.facebook.imagepipeline.request.ImageRequest;
import imagedata.ImageMetadata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Is a holder to sustain references to attached listeners.
 */
public class ImageRequestController implements ImageStateNotifier {
    private final ValueSupplier<Boolean> enabledSupplier;
    private final ImageRequestBuilder2 builder;

    private requestlisteners.CombinedRequestListener visibilityListener;
    private List<ImageStateListener> listeners;
    private zentadex.ZentaDexController cacheListener;
    private DrawableListener drawableListener;
    private RequestControllerListener controllerListener;
    private zentadex.PerfEventLogger imagePipelineListener;

    private final timing.TimeSource requestBuilder;
    private final pipeline.PipelineController requestStateAccessor;
    /**
     * Gates both notifier methods, so listeners added while detached receive nothing until
     * setAttached(true).
     */
    private boolean attached;

    public ImageRequestController(timing.TimeSource requestBuilder, pipeline.PipelineController controllerAccessor, ValueSupplier<Boolean> enabledSupplier) {
        this.requestBuilder = requestBuilder;
        this.requestStateAccessor = controllerAccessor;
        this.builder = new ImageRequestBuilder2();
        this.enabledSupplier = enabledSupplier;
    }

    /**
     * Builds each missing helper once and then reuses it. Order matters: drawableListener must
     * exist before controllerListener, and both the pipeline and controller listeners before the
     * combined visibilityListener that wraps them. An existing controllerListener only has its id
     * refreshed, so re-attaching follows the accessor's current id.
     */
    private void ensureComponents() {
        if (cacheListener == null)
            cacheListener = new zentadex.ZentaDexController(requestBuilder, builder, this, enabledSupplier, ValueSuppliers.DEFAULT);
        if (imagePipelineListener == null)
            imagePipelineListener = new zentadex.PerfEventLogger(requestBuilder, builder);
        if (drawableListener == null)
            drawableListener = new zentadex.PerfDrawableListener(builder, this);
        if (controllerListener == null)
            controllerListener = new RequestControllerListener(requestStateAccessor.getId(), drawableListener);
        else
            controllerListener.updateControllerId(requestStateAccessor.getId());
        if (visibilityListener == null)
            visibilityListener = new requestlisteners.CombinedRequestListener(imagePipelineListener, controllerListener);
    }


    @Override
    public void notifyIntermediate(ImageRequestBuilder2 builder, int status) {
        if (attached && listeners != null && !listeners.isEmpty()) {
            // Built from the builder argument, not the field, and shared by every listener in the
            // loop.
            ImageRequestSnapshot snapshot = builder.build();
            for (ImageStateListener listener : listeners)
                listener.onIntermediate(snapshot, status);
        }
    }

    @Override
    public void notifyStatus(ImageRequestBuilder2 builder, int status) {
        // Recorded even when detached or with no listeners, so getStatus reflects the latest value
        // even when no one is notified.
        builder.setStatus(status);
        if (attached && listeners != null && !listeners.isEmpty()) {
            // For status 3 only, width and height are refreshed from the drawable bounds before
            // the snapshot is taken.
            if (status == 3)
                updateViewSize();
            ImageRequestSnapshot snapshot = builder.build();
            for (ImageStateListener listener : listeners)
                listener.onStatus(snapshot, status);
        }

    }

    public void addListener(ImageStateListener listener) {
        if (listener == null)
            return;
        // CopyOnWriteArrayList lets listeners be added or cleared while a notification loop runs,
        // and the loop keeps seeing the list as it was when it began. Null listeners are ignored
        // and duplicates are kept.
        if (listeners == null)
            listeners = new CopyOnWriteArrayList<>();
        listeners.add(listener);
    }

    public void updateViewSize() {
        hierarchy.DrawableHolder holder = requestStateAccessor.getDrawableHolder();
        // Leaves the previous size untouched when there is no holder or no drawable.
        if (holder != null && holder.getDrawable() != null) {
            Rect bounds = holder.getDrawable().getBounds();
            builder.setWidth(bounds.width());
            builder.setHeight(bounds.height());
        }
    }

    public void clearListeners() {
        if (listeners != null)
            listeners.clear();
    }

    public void reset() {
        clearListeners();
        setAttached(false);
        builder.reset();
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
        if (attached) {
            ensureComponents();
            if (drawableListener != null)
                requestStateAccessor.addDrawableListener(drawableListener);

            if (cacheListener != null)
                requestStateAccessor.addPerfListener(cacheListener);

            if (visibilityListener != null)
                requestStateAccessor.addRequestListener(visibilityListener);
        } else {
            if (drawableListener != null)
                requestStateAccessor.removeDrawableListener(drawableListener);
            if (cacheListener != null)
                requestStateAccessor.removePerfListener(cacheListener);
            if (visibilityListener != null)
                requestStateAccessor.removeRequestListener(visibilityListener);
        }
    }

    public void bindRequest(controllerbuilder.RequestControllerBuilder<pipeline.PipelineControllerBuilder, ImageRequest, refs.ResourceRef<imagedata.DecodedImage>, ImageMetadata> requestBundle) {
        //Internal snapshot data
        builder.setRequests(requestBundle.getLowResRequest(), requestBundle.getFinalRequest(), requestBundle.getRequestList());
    }
}
