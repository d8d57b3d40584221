/*
 * Holds a thumbnail URL and an original image URL, read from JSON keys of the same names, and
 * moves through Android Parcels via CREATOR.
 */
package com.app.fluttr.makeyourmove.webservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZonePicURL implements Parcelable {


    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;

    @SerializedName("original")
    @Expose
    public String original;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.original);
    }

    /**
     * Leaves both URLs null until they are set.
     */
    public ZonePicURL() {
    }

    protected ZonePicURL(Parcel in) {
        this.thumbnail = in.readString();
        this.original = in.readString();
    }

    public static final Creator<ZonePicURL> CREATOR = new Creator<ZonePicURL>() {
        @Override
        public ZonePicURL createFromParcel(Parcel source) {
            return new ZonePicURL(source);
        }

        @Override
        public ZonePicURL[] newArray(int size) {
            return new ZonePicURL[size];
        }
    };
}
