package com.app.fluttr.makeyourmove.webservices.model.pojofeedzone;

import com.app.fluttr.makeyourmove.webservices.model.pojogetpost.Comment;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Post {

    /*Variable created for adding feeds and properly maintaining it*/
    public Boolean flagLoadMore = false;  //this is to detect whether the view is "Load more" or an actual feed

    public Boolean flagLoadVideo = false; //this is to detect if video is already loaded or is not loaded
    public Boolean flagVideoPlaying = false; //this is to detect if video is already playing it's feed

    @SerializedName("_id")
    @Expose
    public String _id = "";
    @SerializedName("postLocation")
    @Expose
    public List<Float> postLocation = new ArrayList<>();
    @SerializedName("edited")
    @Expose
    public Boolean edited = false;
    @SerializedName("postDate")
    @Expose
    public String postDate = "";
    /**
     * postVideo and postImage reuse ProfilePicURL. They start non-null even when a post carries no
     * media.
     */
    @SerializedName("postVideo")
    @Expose
    public ProfilePicURL postVideo = new ProfilePicURL();

    @SerializedName("postImage")
    @Expose
    public ProfilePicURL postImage = new ProfilePicURL();

    @SerializedName("description")
    @Expose
    public String description = "";
    @SerializedName("timeDiff")
    @Expose
    public Integer timeDiff = 0;
    @SerializedName("userDetails")
    @Expose
    public UserDetails userDetails = new UserDetails();
    @SerializedName("likeCount")
    @Expose
    public Integer likeCount = 0;
    @SerializedName("commentCount")
    @Expose
    public Integer commentCount = 0;
    @SerializedName("timeElapsed")
    @Expose
    public String timeElapsed = "";
    @SerializedName("seen")
    @Expose
    public Integer seen = 0;
    /**
     * alreadyfan defaults to true, unlike the other Boolean fields. A response without this key
     * therefore treats the author as already a fan.
     */
    @SerializedName("alreadyFan")
    @Expose
    public Boolean alreadyfan = true;
    @SerializedName("alreadyLiked")
    @Expose
    public Boolean alreadyLiked = false;
    @SerializedName("comments")
    @Expose
    public List<Comment> comments = new ArrayList<>();

}
