package app.feedback;

/**
 * Resource identifiers for feedback UI
 */
public final class FeedbackStringIds {
  /**
   * A resource ID, not text; resolve it with getString before display.
   */
  public static final int stringFeedbackTitle = 2131623939;
}
