/*
 * Carries an image URL, an id and a selection flag, and can be flattened into an Android Parcel
 * and rebuilt from one through CREATOR.
 */
package com.app.fluttr.makeyourmove.webservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FbImagesModel implements Parcelable {

    public String image = "";
    public String id = "";
    public Boolean flagSelected = false;

    protected FbImagesModel(Parcel in) {
        image = in.readString();
        id = in.readString();
        // Reads the flag byte from the same slot writeToParcel fills: 2 restores null, 0 gives
        // false, and any other value gives true.
        byte flagSelectedVal = in.readByte();
        flagSelected = flagSelectedVal == 2 ? null : flagSelectedVal != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(id);
        // Encodes the nullable Boolean as one byte so that null survives the round trip. For
        // example, null writes 2 and true writes 1.
        if (flagSelected == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (flagSelected ? 1 : 0));
        }
    }

    public static final Creator<FbImagesModel> CREATOR = new Creator<FbImagesModel>() {
        @Override
        public FbImagesModel createFromParcel(Parcel in) {
            return new FbImagesModel(in);
        }

        @Override
        public FbImagesModel[] newArray(int size) {
            return new FbImagesModel[size];
        }
    };

    public FbImagesModel() {

    }
}
