/*
 * Detects an image format from the leading bytes of a stream through one lazily created shared
 * instance. determineFormat reads as many bytes as the largest header any checker needs, rewinding
 * the stream afterwards when it supports mark. It asks the built-in checker first and, if that
 * yields null or UNKNOWN, each custom checker in list order; the first real answer wins, otherwise
 * UNKNOWN is returned.
 */
package image.format;

import androidx.annotation.Nullable;

import app.io.ByteStreams;
import app.io.Preconditions;
import app.io.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageFormatChecker {
    private final DefaultImageFormatChecker mDefaultFormatChecker = new DefaultImageFormatChecker();

    @Nullable
    private List<ImageFormat2.FormatChecker> mCustomImageFormatCheckers;

    private static ImageFormatChecker sInstance;

    /**
     * 图片检测格式的最大值
     */
    private int mMaxHeaderLength;

    /**
     * 检测的图片
     */
    public static ImageFormat2 getFormat(final InputStream is) throws IOException {
        return getInstance().determineFormat(is);
    }
    
    /**
     * Like getFormat, but throws whatever Throwables.propagate returns for the IOException, so no
     * checked exception is declared.
     */
    public static ImageFormat2 getFormatUnchecked(final InputStream is) {
        try {
            return getFormat(is);
        } catch (final IOException ioe) {
            throw Throwables.propagate(ioe);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ImageFormatChecker getInstance() {
        if (sInstance == null) {
            sInstance = new ImageFormatChecker();
        }
        return sInstance;
    }

    /**
     * Returns the count ByteStreams.read reports, which checkers receive as the valid header
     * length. With mark support the stream is marked for headerSize bytes and reset in finally, so
     * the caller can read it from the start even if reading fails; without it the header bytes are
     * consumed.
     */
    private static int readHeader(final int headerSize, final InputStream is, final byte[] headerData) throws IOException {
        Preconditions.checkNotNull(is);
        Preconditions.checkNotNull(headerData);
        Preconditions.checkArgument(headerData.length >= headerSize);
        if (!is.markSupported()) {
            return ByteStreams.read(is, headerData, 0, headerSize);
        }
        try {
            is.mark(headerSize);
            return ByteStreams.read(is, headerData, 0, headerSize);
        } finally {
            is.reset();
        }
    }

    private ImageFormatChecker() {
        computeHeaderSize();
    }


    /**
     * 当前检测器的头部大小
     */
    private void computeHeaderSize() {
        // Starts from the built-in header size and widens to the largest custom one, so a single
        // read serves every checker.
        mMaxHeaderLength = mDefaultFormatChecker.getHeaderSize();
        // 加上用户自定义的大小
        if (mCustomImageFormatCheckers != null) {
            for (final ImageFormat2.FormatChecker imageFormatChecker : mCustomImageFormatCheckers) {
                mMaxHeaderLength = Math.max(mMaxHeaderLength, imageFormatChecker.getHeaderSize());
            }
        }
    }

    /**
     * 校验图片格式
     */
    @Nullable
    public ImageFormat2 determineFormat(final InputStream is) throws IOException {
        Preconditions.checkNotNull(is);
        final byte[] headerBytes = new byte[mMaxHeaderLength];
        final int headerSize = readHeader(mMaxHeaderLength, is, headerBytes);
        // 尝试对内建格式进行校验
        final ImageFormat2 format = mDefaultFormatChecker.determineFormat(headerBytes, headerSize);
        // A null or UNKNOWN from the built-in checker falls through to the custom checkers.
        if (format != null && format != ImageFormat2.UNKNOWN) {
            return format;
        }
        // 尝试对自定义格式进行校验
        if (mCustomImageFormatCheckers != null) {
            ImageFormat2 detectedFormat;
            for (final ImageFormat2.FormatChecker imageFormatChecker : mCustomImageFormatCheckers) {
                detectedFormat = imageFormatChecker.determineFormat(headerBytes, headerSize);
                if (detectedFormat != null && detectedFormat != ImageFormat2.UNKNOWN) {
                    return detectedFormat;
                }
            }
        }
        // 未检测到是什么类型
        return ImageFormat2.UNKNOWN;
    }
}
