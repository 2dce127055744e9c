/*
 * Holds one fixed integer icon identifier as a compile-time constant.
 */
package app.documents2;

public final class IconIds {
    public static final int appIcon = 2131165435;
}
