package app.imagepicker;

/** Describes an image’s maximum dimensions. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
