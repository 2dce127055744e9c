/*
 * Holds one public int constant, fixed at compile time.
 */
package app.resources2;

public final class ResourceIdsB {

    public static final int singleId = 2131165459;

}
