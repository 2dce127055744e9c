/*
 * Exposes three view id resources through public constants.
 */
package gallery3;

public final class ViewIds {
    public static final int firstViewId = R.id.imageLayout;
    public static final int secondViewId = R.id.thirdThumbnail;
    public static final int thirdViewId = R.id.t0_1_q;
}
