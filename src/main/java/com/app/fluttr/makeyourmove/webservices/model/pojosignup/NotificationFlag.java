/*
 * Gson model of three notification switches that all default to true, so an absent key reads as
 * enabled while an explicit JSON null sets null.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationFlag {

    @SerializedName("messages")
    @Expose
    public Boolean messages = true;
    @SerializedName("friendRequestAccept")
    @Expose
    public Boolean friendRequestAccept = true;
    @SerializedName("friendRequestSend")
    @Expose
    public Boolean friendRequestSend = true;

}
