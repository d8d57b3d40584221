/*
 * Wraps a feed response: a status code, a message and the JSON data array read as Post items,
 * starting empty.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojofeedzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoFeedZone {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;

    @SerializedName("message")
    @Expose
    public String message = "";

    @SerializedName("data")
    @Expose
    public List<Post> data = new ArrayList<>();

}
