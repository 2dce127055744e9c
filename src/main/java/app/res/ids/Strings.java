/*
 * Aliases the string resource ids of the saved cards screen and the document edit and remove
 * dialogs, one constant per R.string entry, so callers name them through this class rather than R.
 */
package app.res.ids;

/**
 * String resources of the saved cards, document edit and remove dialogs.
 */
public final class Strings {
    public static final int CANCEL = R.string.cards_remove_cancel;
    public static final int CARDS_TITLE = R.string.cards_title;
    public static final int CONFIRM = R.string.cards_remove_confirm;
    public static final int REMOVE_FAILED = R.string.cards_remove_failed;
    /**
     * The licence titles come as a trio: one for adding the first document, one for adding another
     * and one for editing. The check_fines constants below follow the same pattern.
     */
    public static final int addAnotherTitle = R.string.license_add_another;
    public static final int addFirstTitle = R.string.license_add_first;
    public static final int editTitle = R.string.license_edit;
    public static final int camera_permission_denied = R.string.camera_permission_denied;
    public static final int check_fines_add_another = R.string.check_fines_add_another;
    public static final int check_fines_add_first = R.string.check_fines_add_first;
    public static final int check_fines_edit = R.string.check_fines_edit;
    public static final int dialogNo = R.string.remove_document_no;
    public static final int dialogText = R.string.remove_document_text;
    public static final int dialogYes = R.string.remove_document_yes;
    public static final int edit_document_title = R.string.edit_document_title;
}
