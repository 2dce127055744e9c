/*
 * Holds two layout resource ids as fixed int literals.
 */
package app.resources;

/**
 * Resource ID constants
 */
public final class LayoutIds {
  public static final int layoutPlaceholder = 2131099749;

  public static final int layoutPlaceholderAlt = 2131099750;
}
