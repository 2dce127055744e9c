/*
 * Holds layout identifiers: three fixed values set in a static initializer and two references to
 * layout entries of the R class.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int layoutId1;
    public static final int layoutId2;
    public static final int layoutId3;
    public static final int CARD_ITEM = R.layout.card_item;
    public static final int REMOVE_CARD_DIALOG = R.layout.remove_card_dialog;

    static {
        layoutId1 = 2131493042;
        layoutId2 = 2131493046;
        layoutId3 = 2131493052;
    }
}
