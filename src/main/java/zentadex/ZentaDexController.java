/*
 * Each override reads the clock once and fills a state object from obtainInfo with that time, the
 * request id and the callback's data. It then dispatches that object with a status number as a
 * first event. c, g and n then send a second event through finishSuccess or finishDropped. First
 * events go to listener.b and second ones to listener.a. This happens on the calling thread, or,
 * while enabled.get() is true, through a PerfHandler on its own HandlerThread, started on demand
 * and stopped by close.
 */
package zentadex;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.io.k_2;
import app.io.n_2;

import java.io.Closeable;

import o3.g_2;

import imagecontroller.h_2;
import imagecontroller.i_2;

/**
 * A controller listener which records the timings of an image request into an {@link i_2} state and passes it to
 * an {@link h_2}.
 * <p>
 * When enabled, the data is dispatched on a separate handler thread.
 */
public class ZentaDexController extends d3.a_2<g_2> implements Closeable {

    private final k2.b_2 clock;
    private final h_2 listener;
    private final n_2<Boolean> enabled;
    private final n_2<Boolean> newInfoEnabled;
    private final i_2 pooledInfo;

    /**
     * Null until the first enabled dispatch and again after close; only ensureHandler and close
     * change it, both under the lock on this.
     */
    private Handler handler;

    public ZentaDexController(
            k2.b_2 clock,
            i_2 pooledInfo,
            h_2 listener,
            n_2<Boolean> enabled,
            n_2<Boolean> newInfoEnabled
    ) {
        this.clock = clock;
        this.pooledInfo = pooledInfo;
        this.listener = listener;
        this.enabled = enabled;
        this.newInfoEnabled = newInfoEnabled;
    }

    @Override
    public void a(String requestId, g_2 imageInfo) {
        // One clock read per callback, so every stamp it sets carries the same value.
        long time = clock.now();
        i_2 info = obtainInfo();
        info.j(time);
        info.h(requestId);
        info.n(imageInfo);
        dispatchFirst(info, 2);
    }

    @Override
    public void g(String requestId, d3.b_2.a_2 extraInfo) {
        long time = clock.now();
        i_2 info = obtainInfo();
        info.m(extraInfo);
        info.h(requestId);
        // For status 3, 5 or 6, there is no stamp and no first event. Any other value, e.g. 0,
        // gets the time and a first event with status 4. finishDropped runs in both cases.
        int status = info.a();
        if (status != 3
                && status != 5
                && status != 6) {
            info.e(time);
            dispatchFirst(info, 4);
        }

        finishDropped(info, time);
    }

    @Override
    public void c(String requestId, Object callerContext, d3.b_2.a_2 extraInfo) {
        long time = clock.now();
        i_2 info = obtainInfo();
        info.c();
        info.k(time);
        info.h(requestId);
        info.d(callerContext);
        info.m(extraInfo);
        dispatchFirst(info, 0);
        finishSuccess(info, time);
    }

    @Override
    public void k(String requestId, g_2 imageInfo, d3.b_2.a_2 extraInfo) {
        long time = clock.now();
        i_2 info = obtainInfo();
        info.m(extraInfo);
        info.g(time);
        info.r(time);
        info.h(requestId);
        info.n(imageInfo);
        dispatchFirst(info, 3);
    }

    @Override
    public void n(String requestId, Throwable throwable, d3.b_2.a_2 extraInfo) {
        long time = clock.now();
        i_2 info = obtainInfo();
        info.m(extraInfo);
        info.f(time);
        info.h(requestId);
        info.l(throwable);
        dispatchFirst(info, 5);
        // A failure yields two events: status 5 first, then status 2 second.
        finishDropped(info, time);
    }

    /**
     * Marks the state with A(true), stamps z and sends a second event with status 1; finishDropped
     * does the same with A(false), t and status 2.
     */
    public void finishSuccess(i_2 info, long time) {
        info.A(true);
        info.z(time);
        dispatchSecond(info, 1);
    }

    private void finishDropped(i_2 info, long time) {
        info.A(false);
        info.t(time);
        dispatchSecond(info, 2);
    }



    public void reset() {
        i_2 info = obtainInfo();
        // With newInfoEnabled true, this acts on a fresh object and leaves pooledInfo untouched.
        info.b();
    }

    @Override
    public void close() {
        reset();
        synchronized (this) {
            if (handler != null) {
                // quitSafely lets messages already due run before the thread ends; clearing the
                // field makes a later enabled dispatch start a new thread.
                handler.getLooper().quitSafely();
                handler = null;
            }
        }
    }

    private void dispatchFirst(i_2 info, int status) {
        if (isEnabled()) {
            // what 1 marks a first event and what 2 a second; PerfHandler uses it to choose
            // listener.b or listener.a, with the status in arg1 and the state in obj.
            Message msg = k_2.g(handler).obtainMessage();
            msg.what = 1;
            msg.arg1 = status;
            msg.obj = info;
            handler.sendMessage(msg);
        } else {
            listener.b(info, status);
        }
    }

    private void dispatchSecond(i_2 info, int status) {
        if (isEnabled()) {
            Message msg = k_2.g(handler).obtainMessage();
            msg.what = 2;
            msg.arg1 = status;
            msg.obj = info;
            handler.sendMessage(msg);
        } else {
            listener.a(info, status);
        }
    }

    private boolean isEnabled() {
        // Read on every dispatch, so a change of enabled applies from the next event; the thread
        // is created only once it is true.
        boolean enabled = this.enabled.get();
        if (enabled && handler == null) ensureHandler();
        return enabled;
    }

    private synchronized void ensureHandler() {
        // Rechecked under the lock so threads racing through isEnabled start only one
        // HandlerThread.
        if (handler != null) return;
        HandlerThread handlerThread = new HandlerThread("ImagePerfControllerListener2Thread");
        handlerThread.start();
        Looper looper = k_2.g(handlerThread.getLooper());
        handler = new PerfHandler(looper, listener);
    }

    private i_2 obtainInfo() {
        // With newInfoEnabled false, every callback reuses and overwrites the single pooledInfo;
        // otherwise each call gets a new object.
        return newInfoEnabled.get() ? new i_2() : pooledInfo;
    }

    static class PerfHandler extends Handler {
        private final h_2 listener;

        public PerfHandler(Looper looper, h_2 listener) {
            super(looper);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            i_2 info = k_2.g((i_2) msg.obj);
            switch (msg.what) {
                case 1:
                    listener.b(info, msg.arg1);
                    break;
                case 2:
                    listener.a(info, msg.arg1);
                    break;
            }
        }
    }
}
