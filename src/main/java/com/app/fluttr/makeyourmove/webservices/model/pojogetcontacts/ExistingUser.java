/*
 * Holds one registered contact as Gson reads it from a response: identity and phone fields,
 * profile pictures, the chat state with this user, and flags for fan and block status. Every field
 * starts at an empty, false or zero value. A key absent from the response therefore leaves that
 * default instead of null, because Gson sets only the fields whose keys appear.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExistingUser {
    @SerializedName("requestId")
    @Expose
    public String requestId = "";
    @SerializedName("email")
    @Expose
    public String email = "";
    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("countryCode")
    @Expose
    public String countryCode = "";
    @SerializedName("phoneNo")
    @Expose
    public String phoneNo = "";
    @SerializedName("profilePicURL")
    @Expose
    public List<ProfilePicURL> profilePicURL = new ArrayList<>();
    @SerializedName("lastName")
    @Expose
    public String lastName = "";
    @SerializedName("firstName")
    @Expose
    public String firstName = "";
    @SerializedName("dob")
    @Expose
    public String dob = "";
    @SerializedName("gender")
    @Expose
    public String gender = "";
    @SerializedName("lastMessage")
    @Expose
    public String lastMessage = "";
    @SerializedName("alreadyFan")
    @Expose
    public Boolean alreadyFan = false;
    @SerializedName("isBlockedByYou")
    @Expose
    public Boolean isBlockedByYou = false;

    @SerializedName("conversationExpired")
    @Expose
    public Boolean conversationExpired = false;

    @SerializedName("isBlockedByOtherUser")
    @Expose
    public Boolean isBlockedByOtherUser = false;

    @SerializedName("pendingChatCount")
    @Expose
    public Integer pendingChatCount = 0;

    /**
     * This is a primitive long, so it reads 0 when the key is missing.
     */
    @SerializedName("lastMessageTimeStamp")
    @Expose
    public long lastMessageTimeStamp = 0;

    @SerializedName("timeCompleted")
    @Expose
    public  double timeCompleted = 0;

    public boolean flagLoadMore = false;

}
