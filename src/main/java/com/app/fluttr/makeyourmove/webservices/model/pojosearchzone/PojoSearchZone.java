/*
 * Gson target for the search-zone answer. The initializers give statusCode, message and data
 * values when the JSON leaves a key out.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojosearchzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSearchZone {

    @SerializedName("statusCode")
    @Expose
    public Integer statusCode = 0;
    @SerializedName("message")
    @Expose
    public String message = "";
    @SerializedName("data")
    @Expose
    public Data data = new Data();

}
