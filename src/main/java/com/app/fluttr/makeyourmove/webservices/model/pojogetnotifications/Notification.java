/*
 * Holds one notification as Gson reads it: its id, type, read and action flags, message text, time
 * values kept as strings, and the sender as a full UserProfile.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetnotifications;

import com.app.fluttr.makeyourmove.webservices.model.pojouserprofile.UserProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("type")
    @Expose
    public String type = "";
    @SerializedName("read")
    @Expose
    public Boolean read = false;

    @SerializedName("actionPerformed")
    @Expose
    public Boolean actionPerformed = false;

    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("timeStamp")
    @Expose
    public String timeStamp = "";
    /**
     * The senderId key carries a nested user object rather than a bare id string, so Gson maps it
     * onto a UserProfile.
     */
    @SerializedName("senderId")
    @Expose
    public UserProfile senderId = new UserProfile();

    @SerializedName("timeElapsed")
    @Expose
    public String timeElapsed = "";

    /**
     * Not a key the server sends; it is local state starting at false.
     */
    public boolean flagLoadMore = false;

}
