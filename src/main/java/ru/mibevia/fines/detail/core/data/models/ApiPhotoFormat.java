/*
 * Immutable description of one photo rendition; the mapper takes format "original" as the full
 * image and the narrowest other width as the thumbnail.
 */
package ru.mibevia.fines.detail.core.data.models;

import androidx.annotation.Keep;

@Keep
class ApiPhotoFormat {
    public final String format;
    public final int height;
    public final int width;
    public final String url;

    public ApiPhotoFormat(String format, int height, int width, String url) {
        this.format = format;
        this.height = height;
        this.width = width;
        this.url = url;
    }
}
