/*
 * Wraps a single-post response: a status code, a message, and the data object read into one Post,
 * which starts as an empty instance.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetpost;

import com.app.fluttr.makeyourmove.webservices.model.pojofeedzone.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoGetPost {
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public Post posts = new Post();


}
