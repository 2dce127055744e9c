package app.feedback;

/**
 * Item ids of the feedback toolbar menu.
 */
public final class FeedbackMenuIds {
    public static final int primaryItemId = R.id.fdbk_send;
    public static final int secondaryItemId = R.id.fdbk_attach;
}
