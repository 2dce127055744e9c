package app.image;

/**
 * Encodes, or scales and rotates, images of the type parameter.
 */
public interface ImageEncoder<IMAGE> {

    EncodedImageStream encode(IMAGE image, int compressionLevel, ImageFormat format, StreamTransform transform);

    IMAGE scale(IMAGE image, int maxWidth, int maxHeight, int rotationAngle);
}
