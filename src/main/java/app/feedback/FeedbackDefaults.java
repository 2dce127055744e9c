package app.feedback;

/**
 * Defaults of the feedback screen's dialogs.
 */
public final class FeedbackDefaults {
  /** The text of the confirm dialog: leave the form without sending. */
  public static final int DEFAULT_MESSAGE = R.string.feedback_quit_confirm;
}
