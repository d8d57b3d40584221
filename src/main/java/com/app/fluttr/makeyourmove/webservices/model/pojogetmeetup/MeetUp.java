/*
 * Holds one meet-up as Gson reads it: its id, venue name and coordinates, date and time strings,
 * title, description and image, the creating user's id and details, and attendance data.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetmeetup;

import com.app.fluttr.makeyourmove.webservices.model.pojofeedzone.UserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MeetUp {
    @SerializedName("_id")
    @Expose
    public String _id = "";
    /**
     * Coordinates arrive as a plain JSON array of numbers; nothing here fixes their order or
     * count.
     */
    @SerializedName("venueLocation")
    @Expose
    public List<Double> venueLocation = new ArrayList<>();
    @SerializedName("attendingUsers")
    @Expose
    public List<String> attendingUsers = new ArrayList<>();
    @SerializedName("endTime")
    @Expose
    public String endTime = "";
    @SerializedName("startTime")
    @Expose
    public String startTime = "";
    @SerializedName("venue")
    @Expose
    public String venue = "";
    @SerializedName("meetUpDate")
    @Expose
    public String meetUpDate = "";
    @SerializedName("description")
    @Expose
    public String description = "";
    @SerializedName("meetUpImage")
    @Expose
    public String meetUpImage = "";
    @SerializedName("title")
    @Expose
    public String title = "";
    @SerializedName("userId")
    @Expose
    public String userId = "";

    @SerializedName("userDetails")
    @Expose
    public UserDetails userDetails = new UserDetails();

    /**
     * This count is sent separately from attendingUsers, and nothing here keeps it equal to that
     * list's size.
     */
    @SerializedName("attendingMembers")
    @Expose
    public Integer attendingMembers = 0;

    @SerializedName("alreadyAttending")
    @Expose
    public Boolean alreadyAttending = false;


}
