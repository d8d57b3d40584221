/*
 * Gson model of a user's name, status, picture list and posts, with empty defaults for absent
 * keys.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojouserprofile;

import com.app.fluttr.makeyourmove.webservices.model.pojofeedzone.Post;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {

    @SerializedName("firstName")
    @Expose
    public String firstName = "";
    @SerializedName("lastName")
    @Expose
    public String lastName = "";
    @SerializedName("profilePicURL")
    @Expose
    public List<ProfilePicURL> profilePicURL= new ArrayList<>();
    @SerializedName("status")
    @Expose
    public String status = "";

    @SerializedName("posts")
    @Expose
    public List<Post> posts = new ArrayList<>();

    /**
     * Has no Expose or SerializedName annotation, unlike the other fields; it starts false on each
     * new instance.
     */
    public boolean flagLoadMore=false;


}
