/*
 * Wraps the notifications response: a status code, a message, and the data array read into a list
 * of Notification entries, which stays empty when the key is missing.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoGetNotifications {
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public List<Notification> notifications = new ArrayList<>();


}
