/*
 * Gson model of a response whose "data" object becomes a Profile; the default gives an empty
 * Profile when "data" is absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSignUp {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public Profile profile = new Profile();
}
