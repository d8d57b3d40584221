/*
 * Gson model of a response whose "data" array is parsed as ExistingUser entries, alongside a
 * status code and message, with empty defaults for absent keys.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosearchfan;

import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoSearchFan {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public List<ExistingUser> data = new ArrayList<>();

}
