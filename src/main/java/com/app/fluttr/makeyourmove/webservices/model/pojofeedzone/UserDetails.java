/*
 * Author details nested in a feed post: an id, names and one profile picture object. Each has a
 * default, so a missing key leaves a non-null value.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojofeedzone;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("profilePicURL")
    @Expose
    public ProfilePicURL profilePicURL = new ProfilePicURL();
    @SerializedName("lastName")
    @Expose
    public String lastName = "";
    @SerializedName("firstName")
    @Expose
    public String firstName = "";

}
