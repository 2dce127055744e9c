/*
 * Target compression formats; ImageBodyConverter also builds the MIME subtype from these names.
 */
package app.image;

public enum  ImageFormat {
    JPEG,
    PNG,
    WEBP
}
