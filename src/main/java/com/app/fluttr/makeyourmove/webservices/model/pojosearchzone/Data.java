/*
 * Gson model holding two Zone lists read from the JSON keys "nameWise" and "locationWise"; each
 * list is empty when its key is absent.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosearchzone;

import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    @SerializedName("nameWise")
    @Expose
    public List<Zone> nameWise = new ArrayList<>();
    @SerializedName("locationWise")
    @Expose
    public List<Zone> locationWise = new ArrayList<>();

}
