package app.res.ids;

/**
 * Assigned in the static block, so these are not compile-time constants and are read at runtime.
 */
public final class DimenIds {
    public static final int dimenId1;
    public static final int dimenId2;
    public static final int dimenId3;

    static {
        dimenId1 = 2131165434;
        dimenId2 = 2131165436;
        dimenId3 = 2131165562;
    }
}
