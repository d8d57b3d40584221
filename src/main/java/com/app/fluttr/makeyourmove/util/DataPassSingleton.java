/*
 * Keeps one shared list of MarkerDetail objects that any caller reaches through the same instance.
 */
package com.app.fluttr.makeyourmove.util;

import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;

import java.util.ArrayList;

public class DataPassSingleton {

    private static DataPassSingleton dataObject = null;
    public ArrayList<MarkerDetail> markerDetailArrayList = new ArrayList<>();

    private DataPassSingleton() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DataPassSingleton getInstance() {
        if (dataObject == null) {

            dataObject = new DataPassSingleton();
        }
        return dataObject;
    }
}
