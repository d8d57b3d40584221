package com.app.fluttr.makeyourmove.webservices.model.pojosignup;

import android.os.Parcel;

import com.app.fluttr.makeyourmove.webservices.model.ZonePicURL;

/** ZonePicURL's thumbnail and original, under the name the profile models use; its own CREATOR keeps the type through a Parcel. */
public class ProfilePicURL extends ZonePicURL {

    public ProfilePicURL() {
    }

    protected ProfilePicURL(Parcel in) {
        super(in);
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
