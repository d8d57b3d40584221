package com.app.fluttr.makeyourmove.webservices.model.pojosignup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicURL implements Parcelable {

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

    public ProfilePicURL() {
    }

    protected ProfilePicURL(Parcel in) {
        this.thumbnail = in.readString();
        this.original = in.readString();
    }

    public static final Creator<ProfilePicURL> CREATOR = new Creator<ProfilePicURL>() {
        @Override
        public ProfilePicURL createFromParcel(Parcel source) {
            return new ProfilePicURL(source);
        }

        @Override
        public ProfilePicURL[] newArray(int size) {
            return new ProfilePicURL[size];
        }
    };
}
