/*
 * One blocked-user entry, with an id, names and a list of profile pictures, read from JSON keys
 * that match the field names.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Datum {

    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("lastName")
    @Expose
    public String lastName = "";
    @SerializedName("firstName")
    @Expose
    public String firstName = "";
    /**
     * Starts empty, so check its size before taking a picture from it.
     */
    @SerializedName("profilePicURL")
    @Expose
    public List<ProfilePicURL> profilePicURL = new ArrayList<>();

}
