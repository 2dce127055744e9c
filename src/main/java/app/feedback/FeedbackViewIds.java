package app.feedback;

/**
 * Views of the feedback screen layout.
 */
public final class FeedbackViewIds {
  public static final int recyclerView = R.id.fdbk_list;
  public static final int toolbar = R.id.toolbar;
}
