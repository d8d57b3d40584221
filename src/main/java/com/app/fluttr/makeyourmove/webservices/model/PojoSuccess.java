package com.app.fluttr.makeyourmove.webservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO for generic success message and error messages
 */

public class PojoSuccess {

    @SerializedName("message")
    @Expose
    public String msg = "";

    @SerializedName("customMessage")
    @Expose
    public String customMessage = "";

}
