/*
 * Holds person and zone fields plus a map position, and acts as a ClusterItem that the maps
 * clustering library groups by that position.
 */
package com.app.fluttr.makeyourmove.webservices.model;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class MarkerDetail implements ClusterItem {

    public String _id = "";
    public String firstName = "";
    public String lastName = "";
    public String dob = "";
    public String gender = "";
    public String zoneName = "";
    /**
     * Starts null, and getPosition returns this reference unchanged.
     */
    public LatLng mPosition;

    public String imageURL;
    public Integer type = 0;
    public RoundedBitmapDrawable profilePhoto;
    public String areaName;
    public boolean isZone = false;


    public List<ProfilePicURL> profilePicURL = new ArrayList<>();
    public Integer totalUsers = 0;

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Both the title and the snippet return null, so the item supplies no text of its own.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
