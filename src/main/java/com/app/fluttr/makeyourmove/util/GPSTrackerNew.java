/*
 * Follows the device location through the Play services fused location API, stores each fix in
 * Prefs and asks the server which zones contain it. The constructor builds and connects the
 * client, onConnected registers for updates, and each onLocationChanged saves the coordinates,
 * broadcasts "updateMyLocation" and calls apiCheckCurrentZone. That call broadcasts "inzone" with
 * the zone list or "notinzone" depending on the HTTP code. The Context given to the constructor is
 * used for prefs, toasts, broadcasts and the REST client.
 */
package com.app.fluttr.makeyourmove.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcurrentzone.PojoGetCurrentZone;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GPSTrackerNew extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener  {


    private Prefs mSharedPref;

    private GoogleApiClient mGoogleApiClient;

    private Context mContext;


    /**
     * Only starts the connection; location updates begin later, once onConnected runs.
     */
    public GPSTrackerNew(Context context) {
        this.mContext = context;

        mSharedPref =Prefs.with(mContext);
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // Disconnecting the client also ends the location updates registered in onConnected.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        mSharedPref =Prefs.with(mContext);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }


    @Override
    public void onConnected(Bundle bundle) {

        // Asks for high-accuracy fixes about every 10000 ms, delivered only after the device moves
        // at least 5 metres.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setSmallestDisplacement(5);

        // requestLocationUpdates throws SecurityException without location permission; it is
        // caught and printed, so no updates arrive.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

        } catch (SecurityException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Toast.makeText(mContext, "connection suspended", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // Tells an outdated Play services install apart from any other connection failure.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Toast.makeText(mContext, "SERVICE_VERSION_UPDATE_REQUIRED  To proceed further update your google play services", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "connection failed", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onLocationChanged(Location location) {

        try {

            // Both values are saved as strings on every fix, zero included.
            mSharedPref.save(Constants.CURRENT_LATITUDE, String.valueOf(location.getLatitude()));
            mSharedPref.save(Constants.CURRENT_LONGITUDE, String.valueOf(location.getLongitude()));

            // Broadcasts only when both coordinates are nonzero, so lat 0.0 with long 12.5 is
            // skipped here yet still sent to the server below, where only 0.0/0.0 is rejected.
            if (location.getLongitude() != 0.0 && location.getLatitude() != 0.0) {
                mContext.sendBroadcast(new Intent("updateMyLocation").putExtra("lat", location.getLatitude()).putExtra("long", location.getLongitude()));
            }

            Log.d(ProfilePictureView.TAG, "onLocationChanged: lat:" + location.getLatitude() + "\n long:" + location.getLongitude());

            apiCheckCurrentZone(location.getLatitude(), location.getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void apiCheckCurrentZone(double lat, double longi) {
        // Treats exactly 0.0 for both coordinates as no location yet and makes no request.
        if (longi == 0.0 && lat == 0.0) {
            Log.d(ProfilePictureView.TAG, "apiCheckCurrentZone Service: location not found");
        } else {
            HashMap<String, Double> param = new HashMap<>();
            param.put("lat", lat);
            param.put("long", longi);
            // enqueue runs the request asynchronously and returns at once; the result arrives in
            // onResponse.
            Call<PojoGetCurrentZone> call = RestClient.getModalApiService(mContext).checkCurrentZone(param);
            call.enqueue(new Callback<PojoGetCurrentZone>() {
                @Override
                public void onResponse(Call<PojoGetCurrentZone> call, Response<PojoGetCurrentZone> response) {

                    PojoGetCurrentZone body = response.body();
                    Gson gson = new Gson();
                    // The body is serialized to JSON only to log it.
                    String value = gson.toJson(body);
                    Log.e("value", "" + value);

                    // A 200 or 201 reply means the position lies in at least one zone and passes
                    // body.zone along; 400 means no zone; any other code is only logged.
                    if (response.code() == 200 || response.code() == 201) {
                        mContext.sendBroadcast(new Intent("inzone").putParcelableArrayListExtra("zoneList", body.zone));
                        Log.d(ProfilePictureView.TAG, "Service -  in some zone");
                    } else if (response.code() == 400) {
                        mContext.sendBroadcast(new Intent("notinzone"));
                        Log.d(ProfilePictureView.TAG, "Service - not in any zone");
                    } else {
                        Log.d(ProfilePictureView.TAG, "onResponse: " + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PojoGetCurrentZone> call, Throwable t) {
                }
            });
        }
    }
}
