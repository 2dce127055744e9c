package app.divider;

public final class DividerThemeIds {
    public static final int themeResId;

    static {
        // This is assigned in the static initializer, so it is not a compile-time constant and
        // callers read it at run time.
        themeResId = 2131755009;
    }
}
