/*
 * Record of a zone and its users, filled by Gson and written to Parcels. writeToParcel puts a
 * presence byte (0 for null, 1 otherwise) before each list and boxed number, then the value. The
 * Parcel constructor reads the same bytes in the same order and turns a 0 byte back into null.
 * Strings use writeString and readString, which carry null without a marker.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data implements Parcelable {

    @SerializedName("userData")
    @Expose
    public ArrayList<UserDatum> userData=new ArrayList<>();
    @SerializedName("_id")
    @Expose
    public String zoneId="";
    @SerializedName("userCount")
    @Expose
    public Integer userCount=0;
    @SerializedName("zoneName")
    @Expose
    public String zoneName="";
    @SerializedName("centre")
    @Expose
    public List<Float> centre=new ArrayList<>();
    @SerializedName("areaName")
    @Expose

    public String areaName="";

    @SerializedName("radius")
    @Expose
    public Float radius=0.0f;

    public Data(){

    }
    /**
     * The defaults set first are all overwritten by the reads below, which decide each value from
     * the parcel.
     */
    protected Data(Parcel in) {
        userData = new ArrayList<>();
        zoneId="";
        userCount=0;
        zoneName="";
        centre=new ArrayList<>();
        areaName="";
        radius=0.0f;

        // Matches the presence byte from writeToParcel: for an empty list the bytes are 1 and then
        // the list, which reads back as an empty list rather than null.
        if (in.readByte() == 1) {
            userData = new ArrayList<>();
            in.readList(userData, UserDatum.class.getClassLoader());
        } else {
            userData = null;
        }
        zoneId = in.readString();
        // Tests for 0 where the list checks test for 1. Both agree because writeToParcel only
        // writes 0 or 1. For a userCount of 5 the bytes are 1 then 5, so readInt gives 5.
        if (in.readByte() == 0) {
            userCount = null;
        } else {
            userCount = in.readInt();
        }
        zoneName = in.readString();
        if (in.readByte() == 1) {
            centre = new ArrayList<>();
            in.readList(centre, Float.class.getClassLoader());
        } else {
            centre = null;
        }
        areaName = in.readString();
        if (in.readByte() == 0){
            radius = null;
    }else{
            radius = in.readFloat();
        }
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the read order of the Parcel constructor; adding or moving a field
     * means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (userData == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(userData);
        }
        dest.writeString(zoneId);
        if (userCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userCount);
        }
        dest.writeString(zoneName);
        if (centre == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(centre);
        }
        dest.writeString(areaName);
        if (radius == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(radius);
        }
    }
}
