package zentadex;

import com.facebook.imagepipeline.request.a_2;

import imagecontroller.i_2;

/**
 * A logger to collect performance data from the image pipeline into an {@link i_2} object.
 */
public class PerfEventLogger extends q3.a_2 {
    /**
     * All callbacks write into the one info given at construction, so each call overwrites fields
     * left by the previous request.
     */
    private final k2.b_2 clock;
    private final i_2 info;

    public PerfEventLogger(k2.b_2 clock, i_2 info) {
        this.clock = clock;
        this.info = info;
    }

    @Override
    public void a(
            a_2 imageRequest,
            Object callerContext,
            String callerId,
            boolean visibleForPrefetch
    ) {
        // Only this callback stamps its time with s; the others use r.
        info.s(clock.now());
        info.q(imageRequest);
        info.d(callerContext);
        info.x(callerId);
        info.w(visibleForPrefetch);
    }

    @Override
    public void c(
            a_2 imageRequest,
            String callerContextId,
            boolean isPrefetch
    ) {
        info.r(clock.now());
        info.q(imageRequest);
        info.x(callerContextId);
        info.w(isPrefetch);
    }

    @Override
    public void g(
            a_2 imageRequest,
            String callerContextId,
            Throwable throwable,
            boolean isPrefetch
    ) {
        info.r(clock.now());
        info.q(imageRequest);
        info.x(callerContextId);
        info.w(isPrefetch);

    }

    @Override
    public void k(String callerContextId) {
        info.r(clock.now());
        info.x(callerContextId);
    }

}
