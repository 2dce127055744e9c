/*
 * Holds one compile-time int constant named buttonBackground.
 */
package ui.resources;

public final class ButtonResources {

    public static final int buttonBackground = 2131100462;

}
