/*
 * Immutable pair of a photo id and its renditions; the mapper drops a photo whose format list is
 * empty.
 */
package ru.mibevia.fines.detail.core.data.models;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class ApiFinePhoto {
    public final String id;
    public final List<ApiPhotoFormat> formats;

    public ApiFinePhoto(String id, List<ApiPhotoFormat> formats) {
        this.id = id;
        this.formats = formats;
    }
}
