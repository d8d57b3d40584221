/*
 * Gson target for the zone-activity answer. The initializers keep statusCode, message and data set
 * when the JSON omits a key.
 */
package com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoZoneActivity {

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
