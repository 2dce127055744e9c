/*
 * Holds one fixed integer raw-resource identifier as a compile-time constant.
 */
package app.documents2;

public final class RawIds {
    public static final int configRaw = 2131623940;
}
