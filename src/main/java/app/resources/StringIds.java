package app.resources;

/**
 * Resource ID constants for string resources
 */
public final class StringIds {
  /** Default error message string */
  public static final int stringDefaultError = 2131886174;
}
