/*
 * Holds three integer constants, each set to a fixed value in a static initializer.
 */
package app.res.styles;

public final class StyleIds {
    public static final int styleId1 ;
    public static final int styleId2 ;
    public static final int styleId3 ;

    static {
        styleId1 = 2130903086;
        styleId2 = 2130903687;
        styleId3 = 2130903924;
    }
}
