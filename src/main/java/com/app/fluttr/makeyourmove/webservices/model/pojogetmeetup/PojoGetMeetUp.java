/*
 * Wraps a single meet-up response: a status code, a message, and the data object read into one
 * MeetUp, which starts as an empty instance.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetmeetup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoGetMeetUp {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;


    @SerializedName("message")
    @Expose
    public String message = "";

    @SerializedName("data")
    @Expose
    public MeetUp meetUp = new MeetUp();
}
