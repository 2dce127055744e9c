package app.res.ids;

/**
 * Assigned in the static block, so these are not compile-time constants and are read at runtime.
 */
public final class LayoutIds {
    public static final int layoutId1;
    public static final int layoutId2;
    public static final int layoutId3;

    static {
        layoutId1 = 2131493042;
        layoutId2 = 2131493046;
        layoutId3 = 2131493052;
    }
}
