/*
 * Holds one public int constant, fixed at compile time.
 */
package app.imagepicker;

public final class ResourceIdsC {

    public static final int singleId = 2131951911;

}
