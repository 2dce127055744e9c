/*
 * Parcelable holder for KeyboardView's visibility and its two key-group enabled flags, stacked on
 * top of the view's base saved state. writeToParcel and the Parcel constructor must read and write
 * the fields in the same order. CREATOR is how the framework rebuilds the object.
 */
package com.norlavia.android.keyboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public final boolean lettersEnabled;
    public final boolean numbersEnabled;
    public final int visibility;

    public SavedState(Parcelable parcelable, int visibility, boolean numbersEnabled, boolean lettersEnabled) {
        super(parcelable);
        this.visibility = visibility;
        this.numbersEnabled = numbersEnabled;
        this.lettersEnabled = lettersEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The super state is written first; the reading constructor restores it before the fields.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.visibility);
        // Booleans are written as bytes 1 or 0, in the order visibility, numbers, letters.
        parcel.writeByte((byte) (this.numbersEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.lettersEnabled ? 1 : 0));
    }

    public SavedState(Parcel parcel) {
        super(parcel);
        this.visibility = parcel.readInt();
        // Any byte other than 1 reads as false. These reads must follow the write order exactly.
        this.numbersEnabled = parcel.readByte() == 1;
        this.lettersEnabled = parcel.readByte() == 1;
    }
}
