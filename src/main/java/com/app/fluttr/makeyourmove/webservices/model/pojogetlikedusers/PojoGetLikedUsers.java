/*
 * Holds the liked-users response: a status code, a message, and the data array read as a list of
 * UserProfile objects, which stays empty rather than null when the key is absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetlikedusers;

import com.app.fluttr.makeyourmove.webservices.model.pojouserprofile.UserProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoGetLikedUsers {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public List<UserProfile> data = new ArrayList<>();
}
