/*
 * Describes one zone that Gson fills from JSON and that can be written to and read from an Android
 * Parcel. Gson maps each public field by its serialized name. Because a no-arg constructor exists,
 * the field initializers act as defaults for absent keys. writeToParcel and the Parcel constructor
 * are a pair: the constructor must read every field with the matching method and in the same order
 * writeToParcel wrote it, or later fields are read from the wrong bytes.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetzones;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.fluttr.makeyourmove.webservices.model.ZonePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Zone implements Parcelable {


    @SerializedName("centre")
    @Expose
    public List<Float> centre = new ArrayList<>();
    @SerializedName("isDeleted")
    @Expose
    public Boolean isDeleted = false;
    @SerializedName("createdBy")
    @Expose
    public String createdBy = "";
    @SerializedName("createdOn")
    @Expose
    public String createdOn = "";
    @SerializedName("__v")
    @Expose
    public Integer __v = 0;
    @SerializedName("users")
    @Expose
    public List<String> users = new ArrayList<>();
    @SerializedName("bufferZone")
    @Expose
    public Integer bufferZone = 0;
    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("radius")
    @Expose
    public Double radius = 0.0;
    /**
     * Named _long because long is a Java keyword; SerializedName maps it to the JSON key "long".
     */
    @SerializedName("long")
    @Expose
    public Double _long = 0.0;
    @SerializedName("lat")
    @Expose
    public Double lat = 0.0;
    @SerializedName("totalUsers")
    @Expose
    public Integer totalUsers = 0;
    @SerializedName("zoneName")
    @Expose
    public String zoneName = "";
    @SerializedName("distance")
    @Expose
    public Double distance = 0.0;
    @SerializedName("zoneId")
    @Expose
    public String zoneId = "";
    @SerializedName("areaName")
    @Expose
    public String areaName = "";
    /**
     * Unlike most fields it has no initializer, so it is null when the key is absent;
     * writeParcelable and readParcelable carry that null through.
     */
    @SerializedName("zonePicURL")
    @Expose
    public ZonePicURL zonePicURL;
    @SerializedName("imageURL")
    @Expose
    public String imageURL;

    /**
     * Gson builds instances through this no-arg constructor, which is what lets the field
     * initializers serve as defaults.
     */
    public Zone() {

    }

    protected Zone(Parcel in) {
        // readList appends into the list it is given, so a fresh list must exist first.
        centre = new ArrayList<Float>();
        in.readList(centre, Float.class.getClassLoader());
        // readValue returns Object and pairs with writeValue, which records the value's type, so a
        // null Boolean, Integer or Double written there reads back as null.
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        createdBy = in.readString();
        createdOn = in.readString();
        __v = (Integer) in.readValue(Integer.class.getClassLoader());
        // Pairs with writeStringList, so a null users list reads back as null.
        users = in.createStringArrayList();
        bufferZone = (Integer) in.readValue(Integer.class.getClassLoader());
        _id = in.readString();
        radius = (Double) in.readValue(Double.class.getClassLoader());
        _long = (Double) in.readValue(Double.class.getClassLoader());
        lat = (Double) in.readValue(Double.class.getClassLoader());
        totalUsers = (Integer) in.readValue(Integer.class.getClassLoader());
        zoneName = in.readString();
        distance = (Double) in.readValue(Double.class.getClassLoader());
        zoneId = in.readString();
        areaName = in.readString();
        zonePicURL = in.readParcelable(ZonePicURL.class.getClassLoader());
        imageURL = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(centre);
        dest.writeValue(isDeleted);
        dest.writeString(createdBy);
        dest.writeString(createdOn);
        dest.writeValue(__v);
        dest.writeStringList(users);
        dest.writeValue(bufferZone);
        dest.writeString(_id);
        dest.writeValue(radius);
        dest.writeValue(_long);
        dest.writeValue(lat);
        dest.writeValue(totalUsers);
        dest.writeString(zoneName);
        dest.writeValue(distance);
        dest.writeString(zoneId);
        dest.writeString(areaName);
        dest.writeParcelable(zonePicURL, flags);
        dest.writeString(imageURL);
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };
}
