package com.app.fluttr.makeyourmove.webservices.model.pojomeetupcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PojoMeetUpCategory {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    /**
     * "data" is empty only when the key is absent; an explicit null gives null.
     */
    @SerializedName("data")
    @Expose
    public List<Category> data = new ArrayList<>();

}
