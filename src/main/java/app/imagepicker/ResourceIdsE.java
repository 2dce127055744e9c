/*
 * Holds three public int constants, fixed at compile time.
 */
package app.imagepicker;

public final class ResourceIdsE {

    public static final int firstId = 2131623938;

    public static final int secondId = 2131623941;

    public static final int thirdId = 2131623942;

}
