/*
 * Holds a contact's name and phone number from the server, plus inviteSent, which has no Gson
 * annotations and starts false.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NonExistingUser {
    @SerializedName("name")
    @Expose
    public String name = "";
    @SerializedName("phoneNo")
    @Expose
    public String phoneNo = "";

    public Boolean inviteSent = false;



}
