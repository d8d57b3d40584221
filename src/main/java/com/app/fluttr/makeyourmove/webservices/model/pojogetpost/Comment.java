/*
 * Holds one comment on a post: its id, text, date string, deletion flag, author id and nested
 * author details.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetpost;

import com.app.fluttr.makeyourmove.webservices.model.pojofeedzone.UserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    @SerializedName("_id")
    @Expose
    public String _id = "";
    /**
     * Replies are untyped, so Gson fills this list with its generic maps, lists and primitives
     * rather than Comment objects.
     */
    @SerializedName("reply")
    @Expose
    public List<Object> reply = new ArrayList<>();
    @SerializedName("isDeleted")
    @Expose
    public Boolean isDeleted = false;
    @SerializedName("text")
    @Expose
    public String text = "";
    @SerializedName("commentDate")
    @Expose
    public String commentDate = "";
    @SerializedName("userId")
    @Expose
    public String userId = "";
    @SerializedName("commentUserDetails")
    @Expose
    public UserDetails commentUserDetails = new UserDetails();


}
