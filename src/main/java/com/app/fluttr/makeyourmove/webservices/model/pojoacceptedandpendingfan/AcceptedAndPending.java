/*
 * Splits existing users into the JSON arrays accepted and pending. Both lists start empty, so a
 * missing key gives an empty list instead of null.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojoacceptedandpendingfan;

import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AcceptedAndPending {

    @SerializedName("accepted")
    @Expose
    public List<ExistingUser> accepted = new ArrayList<>();
    @SerializedName("pending")
    @Expose
    public List<ExistingUser> pending = new ArrayList<>();

}
