/*
 * Gson model of a zone-list response: a status code, a message, and the "data" array read into
 * Zone objects. Each initializer stays in place when its key is absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetzones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PojoGetZone {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public ArrayList<Zone> zone = new ArrayList<>();

}
