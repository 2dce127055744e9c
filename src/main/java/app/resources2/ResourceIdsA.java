/*
 * Holds three public int constants, fixed at compile time.
 */
package app.resources2;

public final class ResourceIdsA {

    public static final int firstId = 2131034404;

    public static final int secondId = 2131034406;

    public static final int thirdId = 2131034408;

}
