/*
 * Gson model of a response whose "data" object becomes a UserProfile, defaulting to an empty
 * UserProfile when the key is absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojouserprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoUserProfile {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public UserProfile userProfile = new UserProfile();

}
