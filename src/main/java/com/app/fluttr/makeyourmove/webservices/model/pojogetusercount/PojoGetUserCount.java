/*
 * Wraps the user-count response: a status code, a message, and the data array, where each entry
 * pairs a zone id with its user total.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetusercount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoGetUserCount {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";

    @SerializedName("data")
    @Expose
    public List<TotalUsersInZone> totalUsersInZone = new ArrayList<>();

}
