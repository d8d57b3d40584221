/*
 * User entry inside a zone's activity data, filled by Gson and written to Parcels. writeToParcel
 * writes the fields in a fixed order, with each list behind a presence byte of 0 for null or 1 for
 * present. hideLocation is a single byte that can also mark null. The Parcel constructor reads
 * everything back in exactly that order. Strings use writeString and readString, which round-trip
 * null on their own.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserDatum implements Parcelable {

    @SerializedName("_id")
    @Expose
    public String _id="";
    @SerializedName("profilePicURL")
    @Expose
    public List<ProfilePicURL> profilePicURL=new ArrayList<>();
    @SerializedName("lastName")
    @Expose
    public String lastName="";
    @SerializedName("firstName")
    @Expose
    public String firstName="";
    @SerializedName("currentLocation")
    @Expose
    public List<Float> currentLocation=new ArrayList<>();
    @SerializedName("gender")
    @Expose
    public String gender="";
    @SerializedName("dob")
    @Expose
    public String dob="";
    @SerializedName("hideLocation")
    @Expose
    public Boolean hideLocation=false;
    @SerializedName("blockedUsers")
    @Expose
    public List<String> blockedUsers=new ArrayList<>();
    @SerializedName("blockedBy")
    @Expose
    public List<String> blockedBy=new ArrayList<>();
    @SerializedName("interestedIn")
    @Expose
    public List<String> interestedIn=new ArrayList<>();


    public UserDatum(){

    }
    /**
     * The defaults assigned first are all replaced by the reads that follow, so after construction
     * each field reflects the parcel, nulls included.
     */
    protected UserDatum(Parcel in) {
        _id="";
        profilePicURL=new ArrayList<>();
        lastName="";
        firstName="";
        currentLocation=new ArrayList<>();
        gender="";
        dob="";
        hideLocation=false;
        blockedUsers=new ArrayList<>();
        blockedBy=new ArrayList<>();
        interestedIn=new ArrayList<>();
        // Read order must follow writeToParcel exactly: _id, pictures, last name, first name,
        // location, gender, dob, hideLocation, then the three string lists.
        _id = in.readString();
        if (in.readByte() == 1) {
            profilePicURL = new ArrayList<>();
            // readList rebuilds each element using the given class loader, which must be able to
            // load the element types that writeList recorded.
            in.readList(profilePicURL, ProfilePicURL.class.getClassLoader());
        } else {
            profilePicURL = null;
        }
        lastName = in.readString();
        firstName = in.readString();
        if (in.readByte() == 1) {
            currentLocation = new ArrayList<>();
            in.readList(currentLocation, Float.class.getClassLoader());
        } else {
            currentLocation = null;
        }
        gender = in.readString();
        dob = in.readString();

        // 2 marks a null value, otherwise 0/1 for false/true
        byte tmpHideLocation = in.readByte();
        // Any byte other than 0 or 2 reads as true, so a written 1 gives true and 0 gives false.
        hideLocation = tmpHideLocation == 2 ? null : tmpHideLocation != 0;

        if (in.readByte() == 1) {
            blockedUsers = new ArrayList<>();
            // An empty list round-trips as an empty list; only a 0 presence byte yields null.
            in.readList(blockedUsers, String.class.getClassLoader());
        } else {
            blockedUsers = null;
        }
        if (in.readByte() == 1) {
            blockedBy = new ArrayList<>();
            in.readList(blockedBy, String.class.getClassLoader());
        } else {
            blockedBy = null;
        }
        if (in.readByte() == 1) {
            interestedIn = new ArrayList<>();
            in.readList(interestedIn, String.class.getClassLoader());
        } else {
            interestedIn = null;
        }

    }

    public static final Creator<UserDatum> CREATOR = new Creator<UserDatum>() {
        @Override
        public UserDatum createFromParcel(Parcel in) {
            return new UserDatum(in);
        }

        @Override
        public UserDatum[] newArray(int size) {
            return new UserDatum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. Each marker byte comes before the
        // value it describes, so the reader knows whether that value follows.
        dest.writeString(_id);
        if (profilePicURL == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(profilePicURL);
        }
        dest.writeString(lastName);
        dest.writeString(firstName);
        if (currentLocation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(currentLocation);
        }
        dest.writeString(gender);
        dest.writeString(dob);
        // hideLocation needs three states, so null uses 2 instead of sharing 0 with false; for
        // true the byte is 1.
        if (hideLocation == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (hideLocation ? 1 : 0));
        }
        if (blockedUsers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(blockedUsers);
        }
        if (blockedBy == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(blockedBy);
        }
        if (interestedIn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(interestedIn);
        }
    }


}
