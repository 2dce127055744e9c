/*
 * Holds drawable resource ids from R.drawable for the feedback divider and its send and attach
 * icons.
 */
package app.feedback;

/**
 * Resource identifiers for feedback UI
 */
public final class FeedbackDimenIds {
  public static final int dividerDrawable = R.drawable.feedback_divider;

  public static final int sendIcon = R.drawable.ic_feedback_send;

  public static final int attachIcon = R.drawable.ic_feedback_attach;
}
