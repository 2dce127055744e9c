/*
 * Builds an image upload body from a part whose value is a File, a URI, a Bitmap or a raw pixel
 * ByteBuffer. File and URI sources are decoded by ImageDecoder, which gets a StreamSupplier that
 * opens a fresh stream on each call. Bitmap and ByteBuffer sources are only rotated through the
 * injected encoder. The resulting bitmap is compressed with the part's CompressionSpecs, or as
 * JPEG at quality 85 when none are set. Any EXIF reader returned by decoding is wrapped as a
 * StreamTransform for the encoder.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.core.AppContext;
import app.http.PartData;
import app.io.UriConverter;
import app.util.DecodeResult;
import app.util.ImageDecoder;
import app.util.StreamCallback;
import app.util.StreamSupplier;

import com.norlavia.android.belnelio.annotation.CompressionSpecs;
import com.norlavia.android.belnelio.annotation.ImageSpecs;
import com.norlavia.android.belnelio.annotation.RotationSpecs;
import com.norlavia.android.belnelio.exception.HttpFileNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ImageBodyConverter implements BodyConverter {

    /**
     * One encoder serves both to rotate in-memory bitmaps and to do the final compression.
     */
    private final ImageEncoder<Bitmap> bitmapEncoder;

    public ImageBodyConverter(ImageEncoder<Bitmap> bitmapEncoder) {
        this.bitmapEncoder = bitmapEncoder;
    }

    /**
     * Throws HttpFileNotFoundException when decoding returns null or when no bitmap results. A
     * null filePart.value matches no branch and then throws NullPointerException at getClass() in
     * the error message.
     */
    @Override
    public RequestBody convert(PartData filePart) throws HttpFileNotFoundException {
        ImageSpecs imageSpecs = filePart.imageSpecs;

        Bitmap bitmap = null;
        StreamCallback exifInterfaceReader = null;

        if (filePart.value instanceof File) {
            StreamSupplier pictureStreamProvider = () -> openFileStream(filePart);

            // The rotation angle comes from RotationSpecs, or is 0 when the part has none
            // attached.
            DecodeResult result = ImageDecoder.decodeBitmapFromStream(pictureStreamProvider,
                    imageSpecs.maxWidth(), imageSpecs.maxHeight(), true,
                    filePart.rotationSpecs != null ? filePart.rotationSpecs.value() : 0,
                    true, imageSpecs.needExif());

            if (result == null) {
                throw new HttpFileNotFoundException("Can't load pictureData: " + filePart.value.toString());
            } else {
                bitmap = result.bitmap;
                exifInterfaceReader = result.exif;
            }

        } else if (filePart.value instanceof URI) {
            // Follows the same decode path as the File branch. Only the stream opener differs: it
            // resolves the URI through the content resolver.
            StreamSupplier pictureStreamProvider = () -> openUriStream(filePart);

            DecodeResult result = ImageDecoder.decodeBitmapFromStream(pictureStreamProvider,
                    imageSpecs.maxWidth(), imageSpecs.maxHeight(), true,
                    filePart.rotationSpecs != null ? filePart.rotationSpecs.value() : 0,
                    true, imageSpecs.needExif());

            if (result == null) {
                throw new HttpFileNotFoundException("Can't load pictureData: " + filePart.value.toString());
            } else {
                bitmap = result.bitmap;
                exifInterfaceReader = result.exif;
            }

        } else {
            if (filePart.value instanceof Bitmap) {
                bitmap = (Bitmap) filePart.value;
            } else if (filePart.value instanceof ByteBuffer) {
                // The buffer is read as ARGB_8888 pixels sized by the spec bounds. It must hold
                // width*height*4 bytes, so 1920x1080 needs 8,294,400 bytes, and
                // copyPixelsFromBuffer throws if it holds fewer.
                bitmap = Bitmap.createBitmap(imageSpecs.maxWidth(), imageSpecs.maxHeight(),
                        Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer((ByteBuffer)filePart.value);
            }

            RotationSpecs rotationSpecs = filePart.rotationSpecs;

            // The spec bounds are passed as scale targets, so a rotated bitmap is also stretched
            // to maxWidth by maxHeight. With no RotationSpecs, or an angle of 0, the bitmap keeps
            // its own size.
            if (bitmap != null && rotationSpecs != null && rotationSpecs.value() != 0) {
                bitmap = bitmapEncoder.scale(bitmap, imageSpecs.maxWidth(),
                        imageSpecs.maxHeight(), rotationSpecs.value());
            }
        }

        // defend against error
        if (bitmap == null) {
            // Reached when the value is of an unhandled type such as a String, or when decoding
            // returned a result without a bitmap.
            String errMess = "Something went wrong while reading image or filePart.value class is unsupported";
            errMess += " (was " + filePart.value.getClass().getCanonicalName() + ")";

            throw new HttpFileNotFoundException(errMess);
        }

        StreamTransform transform = null;

        if (exifInterfaceReader != null) {
            // exifInterfaceReader is assigned more than once, so it is copied into a local that
            // the lambda can capture.
            StreamCallback finalExifInterfaceReader = exifInterfaceReader;

            transform = (in, out) -> applyCallback(finalExifInterfaceReader, in, out);
        }

        EncodedImageStream imageStream;
        MediaType contentType;

        // the bitmap encoder drops exif, so the original exif is written back
        // only when the target image type is JPEG
        CompressionSpecs compressionSpecs = filePart.compressionSpecs;
        if (compressionSpecs != null) {
            // The parsed string is built from the enum name as written, so type PNG gives
            // "image/PNG".
            contentType = MediaType.parse("image/" + compressionSpecs.type()
                    .toString());
            imageStream = bitmapEncoder.encode(bitmap, compressionSpecs.compressionLevel(),
                    compressionSpecs.type(), compressionSpecs.type() == ImageFormat.JPEG ? transform : null);

        } else {
            // Without CompressionSpecs the output is JPEG at quality 85, and any EXIF transform is
            // passed along.
            imageStream = bitmapEncoder.encode(bitmap, 85, ImageFormat.JPEG, transform);
            contentType = MediaType.parse("image/jpeg");
        }

        // toByteArray copies the written bytes, so the body does not share the stream's internal
        // buffer.
        return RequestBody.create(imageStream.toByteArray(), contentType);
    }

    /**
     * The cast is unchecked; this method is referenced only from the File branch, after its
     * instanceof test.
     */
    private static InputStream openFileStream(PartData filePart) throws FileNotFoundException {
        return new FileInputStream((File) filePart.value);
    }

    /**
     * Converts the java.net.URI to an Android Uri and opens it through the content resolver of the
     * context from AppContext.
     */
    private static InputStream openUriStream(PartData filePart) throws FileNotFoundException {
        Uri pictureUri = UriConverter.toUri((URI) filePart.value);
        Context context = AppContext.get();

        return context.getContentResolver().openInputStream(pictureUri);
    }

    /**
     * An IOException is rethrown unchecked, so the encoding fails instead of returning a
     * partially written image.
     */
    private static void applyCallback(StreamCallback readStream, InputStream in, OutputStream out) {
        try {
            readStream.transfer(in, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
