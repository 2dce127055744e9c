package app.feedback;

/**
 * Resource identifiers for feedback UI
 */
public final class FeedbackDimenIds {
  /**
   * These are resource IDs, not sizes; resolve them through Resources.
   */
  public static final int dimenPadding = 2131165413;

  public static final int dimenMargin = 2131165416;

  public static final int dimenRadius = 2131165418;
}
