/*
 * Holds three compile-time int constants, each named for a colour.
 */
package ui.resources;

public final class ColorResources {

    public static final int primaryColor = 2131035111;
    public static final int secondaryColor = 2131035112;
    public static final int accentColor = 2131035119;
    
}
