/*
 * Holds integer resource identifiers as constants: three set to fixed values in a static
 * initializer and three taken from drawable entries of the generated R class.
 */
package app.res.ids;

public final class DimenIds {
    public static final int dimenId1;
    public static final int dimenId2;
    public static final int dimenId3;
    public static final int logo = R.drawable.document_logo;
    public static final int display_options = R.drawable.ic_edit_back;
    public static final int TOOLBAR_OPTIONS = R.drawable.ic_cards_back;

    static {
        dimenId1 = 2131165434;
        dimenId2 = 2131165436;
        dimenId3 = 2131165562;
    }
}
