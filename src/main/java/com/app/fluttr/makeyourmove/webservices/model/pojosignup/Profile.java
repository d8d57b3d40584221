/*
 * Gson model of a user's account and profile fields, used by the sign-up response and reused as
 * the "userData" when viewing another profile. Every field has an initializer. Absent JSON keys
 * therefore leave empty strings, empty lists or the chosen Boolean default, while explicit nulls
 * set null.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    @SerializedName("description")
    @Expose
    public String description = "";
    @SerializedName("interestedIn")
    @Expose
    public List<String> interestedIn = new ArrayList<>();
    @SerializedName("gender")
    @Expose
    public String gender = "";
    @SerializedName("lastName")
    @Expose
    public String lastName = "";
    @SerializedName("firstName")
    @Expose
    public String firstName = "";
    @SerializedName("dob")
    @Expose
    public String dob = "";
    @SerializedName("email")
    @Expose
    public String email = "";
    @SerializedName("countryCode")
    @Expose
    public String countryCode = "";
    @SerializedName("phoneNo")
    @Expose
    public String phoneNo = "";
    @SerializedName("deviceType")
    @Expose
    public String deviceType = "";
    /**
     * Holds ProfilePicURL objects; UserProfile and UserDatum use the same type for their picture
     * lists.
     */
    @SerializedName("profilePicURL")
    @Expose
    public List<ProfilePicURL> profilePicURL = new ArrayList<>();
    @SerializedName("phoneVerified")
    @Expose
    public Boolean phoneVerified = false;

    @SerializedName("profileComplete")
    @Expose
    public Boolean profileComplete = false;
    @SerializedName("currentStatus")
    @Expose
    public String currentStatus = "";
    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("accessToken")
    @Expose
    public String accessToken = "";
    @SerializedName("otp")
    @Expose
    public String otp = "";
    @SerializedName("fanConfirmation")
    @Expose
    public Boolean fanConfirmation = false;
    /**
     * Defaults to true, unlike the other Boolean flags here, so a missing key counts as true.
     */
    @SerializedName("viewTutorial")
    @Expose
    public Boolean viewTutorial = true;
    @SerializedName("facebookId")
    @Expose
    public String facebookId = "";
    @SerializedName("hideLocation")
    @Expose
    public Boolean hideLocation = false;
    @SerializedName("isEmail")
    @Expose
    public Boolean isEmail = false;

    @SerializedName("isDeactivated")
    @Expose
    public Boolean isDeactivated = false;
    @SerializedName("passwordResetToken")
    @Expose
    public Boolean passwordResetToken = false;
    /**
     * Starts as a NotificationFlag whose flags are all true, so a response without this key yields
     * every notification flag set.
     */
    @SerializedName("notificationFlag")
    @Expose
    public NotificationFlag notificationFlag = new NotificationFlag();

}
