/*
 * Wraps a response whose JSON data array becomes a list of Datum entries, empty by default, next
 * to a status code and a message.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoBlockedUsers {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public List<Datum> data = new ArrayList<>();

}
