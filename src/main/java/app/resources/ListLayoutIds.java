package app.resources;

/**
 * Resource ID constants for layouts
 */
public final class ListLayoutIds {
  /**
   * Opaque layout ID, passed as is to the layout inflater.
   */
  public static final int layoutList = 2131492894;

  /** Layout inflated by the placeholder view */
  public static final int layoutItem = 2131492897;
}
