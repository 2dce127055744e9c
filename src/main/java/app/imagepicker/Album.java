/*
 * Immutable value holding an album's id, name and two cover image URIs, an original one and a
 * separate cover one; every field is public and final and is set once in the constructor.
 */
package app.imagepicker;

import android.net.Uri;

/**
 * Describes an album and a cover image.
 */
public class Album {
    public final String albumId;
    public final String albumName;
    public final Uri originalCoverImage;
    public final Uri coverImage;

    public Album(
            String id,
            String name,
            Uri originalCoverImage,
            Uri coverImage) {
        this.albumId = id;
        this.albumName = name;
        this.originalCoverImage = originalCoverImage;
        this.coverImage = coverImage;
    }

    @Override
    public String toString() {
        // Debug text lists all four fields; a null field prints as null.
        return "Album{" +
                "id='" + albumId + '\'' +
                ", name='" + albumName + '\'' +
                ", originalCoverImage=" + originalCoverImage +
                ", coverImage=" + coverImage +
                '}';
    }
}
