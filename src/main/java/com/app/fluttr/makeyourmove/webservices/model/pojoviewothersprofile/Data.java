/*
 * Gson model pairing another user's Profile from "userData" with the "alreadyFan" string; both
 * default to empty when absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojoviewothersprofile;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("userData")
    @Expose
    public Profile userData = new Profile();
    @SerializedName("alreadyFan")
    @Expose
    public String alreadyFan = "";

}
