/*
 * Immutable four-side integer insets that can be written to and read from a Parcel.
 */
package gallery3;

import android.os.Parcel;
import android.os.Parcelable;

public class Margins implements Parcelable {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes left, top, right, bottom; the Parcel constructor reads in this same order, so
     * changing one side alone would swap values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    protected Margins(Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.right = in.readInt();
        this.bottom = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Margins> CREATOR = new Creator<Margins>() {
        public Margins createFromParcel(Parcel source) {
            return new Margins(source);
        }

        public Margins[] newArray(int size) {
            return new Margins[size];
        }
    };
}
