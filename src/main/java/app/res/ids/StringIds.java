/*
 * Holds one fixed identifier set in a static initializer and one style reference from R.
 */
package app.res.ids;

public final class StringIds {
    public static final int stringId1;
    public static final int dialogTheme = R.style.RemoveDocumentDialogTheme;

    static {
        stringId1 = 2131951921;
    }
}
