/*
 * Wraps the contacts response: a status code and message alongside the data object, which Gson
 * reads into a Contacts holder that starts empty.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoContacts {
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public Contacts contacts = new Contacts();
}
