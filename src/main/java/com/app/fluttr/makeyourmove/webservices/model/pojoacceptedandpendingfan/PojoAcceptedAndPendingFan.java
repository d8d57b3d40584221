/*
 * Wraps a response with a status code and a message. The JSON data object is read into
 * acceptedAndPending, which starts as an empty instance.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojoacceptedandpendingfan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAcceptedAndPendingFan {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public AcceptedAndPending acceptedAndPending = new AcceptedAndPending();

}
