/*
 * Gson maps a contacts response's data object onto this holder, whose list of non-registered users
 * starts empty rather than null.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Contacts {
    @SerializedName("nonExistingUsers")
    @Expose
    public List<NonExistingUser> nonExistingUsers = new ArrayList<>();

}
