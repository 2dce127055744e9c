package app.feedback;

/**
 * Title of the dialog shown while the feedback is being sent.
 */
public final class DialogStringIds {
  public static final int dialogTitle = R.string.feedback_sending;
}
