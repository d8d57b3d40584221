/*
 * One chat message with sender and receiver ids, its text and a timestamp kept as a string, each
 * read from the matching JSON key.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetchat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("timeStamp")
    @Expose
    public String timeStamp = "";
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("receiverId")
    @Expose
    public String receiverId = "";
    @SerializedName("senderId")
    @Expose
    public String senderId = "";
}
