/*
 * Pairs a zone id with the number of users in it; both fields default to empty values.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetusercount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalUsersInZone {

    @SerializedName("totalUsers")
    @Expose
    public Integer totalUsers = 0;
    @SerializedName("zoneId")
    @Expose
    public String zoneId = "";
}
