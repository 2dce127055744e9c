/*
 * Holds two fixed integer attribute identifiers as compile-time constants.
 */
package app.documents2;

public final class AttrIds {
    public static final int attrTextSize = 2130772017;
    public static final int attrTextColor = 2130772018;
}
