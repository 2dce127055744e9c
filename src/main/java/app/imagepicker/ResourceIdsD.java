/*
 * Holds three public int constants, fixed at compile time.
 */
package app.imagepicker;

public final class ResourceIdsD {

    public static final int firstId = 2131034311;

    public static final int secondId = 2131034314;

    public static final int thirdId = 2131034316;

}
