/*
 * Int color resource ids for the feedback screen.
 */
package app.feedback;

/**
 * Resource identifiers for feedback
 */
public final class FeedbackColorIds {
  /**
   * The first three ids are fixed int literals, so unlike the R.color entries below they stay the
   * same even if the generated resource table changes.
   */
  public static final int colorPrimary = 2131099749;

  public static final int colorAccent = 2131099809;

  public static final int colorSurface = 2131099810;

  public static final int colorNavigationIcon = R.color.feedback_navigation_icon;
  public static final int colorPrimaryDisabled = R.color.feedback_primary_disabled;
  public static final int colorPrimaryEnabled = R.color.feedback_primary_enabled;
  public static final int colorSecondaryDisabled = R.color.feedback_secondary_disabled;
  public static final int colorSecondaryEnabled = R.color.feedback_secondary_enabled;
}
