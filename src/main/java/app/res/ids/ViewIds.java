/*
 * Holds view identifiers: four fixed values assigned in a static initializer and three references
 * to id entries of the generated R class.
 */
package app.res.ids;

public final class ViewIds {
    public static final int viewId1;
    public static final int viewId2;
    public static final int viewId3;
    public static final int viewId4;
    public static final int CARD_TEXT = R.id.card_text;
    public static final int REMOVE_CARD_VIEW = R.id.remove_card;
    public static final int remove = R.id.remove;

    static {
        viewId1 = 2131296323;
        viewId2 = 2131296377;
        viewId3 = 2131296459;
        viewId4 = 2131296763;
    }
}
