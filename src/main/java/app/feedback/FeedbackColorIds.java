package app.feedback;

/**
 * Resource identifiers for feedback
 */
public final class FeedbackColorIds {
  /**
   * colorPrimary holds the same value as LayoutIds.layoutPlaceholder.
   */
  public static final int colorPrimary = 2131099749;

  public static final int colorAccent = 2131099809;

  public static final int colorSurface = 2131099810;
}
