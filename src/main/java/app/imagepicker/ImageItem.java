/*
 * Parcelable image entry pairing an original URI with an optional cropped URI and a name; the
 * cropped URI, when present, is the one shown, and it always takes part in equality.
 */
package app.imagepicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

public class ImageItem implements Parcelable {
    public final Uri originalUri;
    public final Uri croppedUri;
    public final String name;

    public ImageItem(Uri originalUri, Uri croppedUri, String name) {
        this.originalUri = originalUri;
        this.croppedUri = croppedUri;
        this.name = name;
    }

    public Uri getDisplayUri() {
        // Falls back to the original when no crop exists.
        return croppedUri != null ? croppedUri : originalUri;
    }

    public boolean hasCroppedUri() {
        return croppedUri != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // originalUri and name are dereferenced directly, so equality and hashing need them
        // non-null; croppedUri may be null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ImageItem imageItem = (ImageItem) o;

        if (!originalUri.equals(imageItem.originalUri)) return false;
        if (!ObjectsCompat.equals(croppedUri, imageItem.croppedUri)) return false;
        return name.equals(imageItem.name);
    }

    @Override
    public int hashCode() {
        int result = originalUri.hashCode();
        // A null cropped URI adds 0, matching equals, which treats two null crops as equal.
        result = 31 * result + (croppedUri != null ? croppedUri.hashCode() : 0);
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: original, cropped,
        // name.
        dest.writeParcelable(this.originalUri, flags);
        dest.writeParcelable(this.croppedUri, flags);
        dest.writeString(this.name);
    }

    protected ImageItem(Parcel parcel) {
        this.originalUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.croppedUri = parcel.readParcelable(Uri.class.getClassLoader());
        this.name = parcel.readString();
    }

    /**
     * Required by Parcelable to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {return new ImageItem(source);}

        @Override
        public ImageItem[] newArray(int size) {return new ImageItem[size];}
    };

}
