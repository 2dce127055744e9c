/*
 * Holds one fixed integer style identifier as a compile-time constant.
 */
package app.documents2;

public final class StyleIds {
    public static final int appStyle = 2131951899;
}
