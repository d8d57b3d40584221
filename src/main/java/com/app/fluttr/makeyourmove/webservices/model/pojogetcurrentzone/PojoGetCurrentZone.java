/*
 * Holds the current-zone response read by Gson, and can also travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: status
 * code, then message, then zone list. Each nullable field is preceded by a presence byte, so a
 * change to one method must be mirrored in the other or the later reads fall out of step.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetcurrentzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PojoGetCurrentZone implements Parcelable {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public ArrayList<Zone> zone = new ArrayList<>();

    protected PojoGetCurrentZone(Parcel in) {
        // A 0 marker means statusCode was null when written; otherwise the int follows.
        statusCode = in.readByte() == 0 ? null : in.readInt();
        message = in.readString();
        // A marker of 1 means a list follows. Any other value yields a null list, unlike the empty
        // default that a fresh Gson parse gives.
        if (in.readByte() == 1) {
            zone = new ArrayList<Zone>();
            in.readList(zone, Zone.class.getClassLoader());
        } else {
            zone = null;
        }
    }

    public static final Creator<PojoGetCurrentZone> CREATOR = new Creator<PojoGetCurrentZone>() {
        @Override
        public PojoGetCurrentZone createFromParcel(Parcel in) {
            return new PojoGetCurrentZone(in);
        }

        @Override
        public PojoGetCurrentZone[] newArray(int size) {
            return new PojoGetCurrentZone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (statusCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(statusCode);
        }
        dest.writeString(message);
        if (zone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(zone);
        }
    }
}
