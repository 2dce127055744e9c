package app.feedback;

/**
 * Layout of the feedback screen.
 */
public final class FeedbackLayoutIds {
  public static final int feedbackLayout = R.layout.fdbk_activity;
}
