/*
 * Holds one compile-time int constant named dividerColor.
 */
package ui.resources;

public final class DividerResources {

    public static final int dividerColor = 2131493070;

}
