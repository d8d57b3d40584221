/*
 * Wraps a response whose JSON data array is read into chatList, next to a status code and a
 * message. The list starts empty.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetchat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoGetChat {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public List<Chat> chatList = new ArrayList<>();

}
