/*
 * Shows the user's position and nearby zones on a Google map and tracks whether the user is inside
 * a zone. The fused-location client and the map both arrive asynchronously, and whichever of
 * onConnected and onMapReady fires once both exist calls addZones. addZones clears the map, draws
 * the user's photo marker through the MyLocationMarker task, and fetches zones for the last known
 * location so that handleResponse can draw them as circles. Broadcasts named "connected" and
 * "updateMyLocation" re-check network and GPS or move the photo marker. updateCurrentZone handles
 * zone entry and exit: it highlights the active circle, draws an inner buffer circle and toggles
 * the in-zone controls, while subclasses supply marker clustering through two abstract methods.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.dialogfragment.IntersectingZoneFragment;
import com.app.fluttr.makeyourmove.dialogfragment.ZoneActiveUsersFragment;
import com.app.fluttr.makeyourmove.dialogfragment.ZoneDetailFragment;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GPSTrackerNew;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.PojoGetZone;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.Data;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.UserDatum;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.gson.Gson;
import com.google.maps.android.MarkerManager;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract: subclasses implement startUserCluster and startZoneCluster. setListeners passes this
 * fragment as a click listener, so View.OnClickListener, whose onClick is overridden below, comes
 * from BaseFragment. The many casts of activity to HomeActivity require the host to be a
 * HomeActivity.
 */
public abstract class MapsFragment extends BaseFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCircleClickListener, GoogleMap.OnMarkerClickListener {


    /**
     * Null until onMapReady. addZones and most methods that draw check it first.
     */
    private GoogleMap mMap;

    /**
     * Holds the zone circles drawn by handleResponse or addCircle. addZones empties it right after
     * mMap.clear(), and highlightZone searches it by each circle's Zone tag.
     */
    public List<Circle> circleZoneList = new ArrayList<Circle>();
    /**
     * The circle of the zone the user is in, set by highlightZone. apiExitZone only sends its
     * request while this is non-null, and an exit through updateCurrentZone restores its colour
     * and resets it.
     */
    public Circle activeCircle = null;
    ArrayList<Marker> zoneMarkerList = new ArrayList<>();
    List<MarkerDetail> zones = new ArrayList<>();

    /**
     * Only fine location is requested, but addZones also proceeds when just coarse location is
     * granted.
     */
    private String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private GoogleApiClient mGoogleApiClient;
    private Marker myLocationMarker = null;


    /**
     * Users in the current zone. updateCurrentZone(true, …) replaces it, and addActiveUsersList
     * and removeActiveUsersList then edit its userData list in place. onClick opens the user
     * dialog only when that list is non-empty.
     */
    private Data zoneActiveUsersList = new Data();


    /**
     * 0 means the error banner reports missing network, 1 means missing GPS. It is set by
     * checkForGpsInternet and setLocationError, and read when the banner is tapped to pick the
     * retry path in checkGpsLocation.
     */
    private int flagNetGps = 0;

    private TextView tvExistingUsersCount, tvEnteredZone, tvError;
    private ImageView ivExitZone, myLocation, ivHideLocation, ivError;
    private RelativeLayout rvError, noNetGps;
    private Profile loginData;
    /**
     * Rebuilt on each addZones run over the freshly cleared map. It becomes the map's marker-click
     * listener once a location is known, and subclasses reach it through getMarkerManager.
     */
    private MarkerManager markerManager;
    /**
     * Ids of the zones drawn since the last clear. addCircle checks it so a zone is not drawn
     * twice.
     */
    private List<String> listZoneIds = new ArrayList<>();
    /**
     * Marker collection named "myMarker" that holds the user's own marker. MyLocationMarker
     * removes the previous marker from it before adding the new one.
     */
    private MarkerManager.Collection collection = null;
    /**
     * Last known user position, taken from the fused client in addZones or from an
     * "updateMyLocation" broadcast. It centres the camera and feeds the current-zone check in
     * handleResponse.
     */
    private LatLng latLng = null;
    /**
     * Inner red circle drawn by addBufferArea for the active zone. updateCurrentZone removes it on
     * exit.
     */
    private Circle bufferCircle = null;


    @Override
    public void onStart() {
        super.onStart();
        // The client was built in onViewCreated, which runs before onStart. A successful
        // connection lands in onConnected, which loads the zones.
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregister call removes the receiver for both action filters registered in
        // onCreateView.
        activity.unregisterReceiver(brConnectedOrLocation);
        mGoogleApiClient.disconnect();
    }

    /**
     * Renders a view that is not attached to any window into a bitmap for use as a marker icon.
     * The screen's pixel width and height are passed directly as measure specs, and the view is
     * laid out over the full screen. It is then drawn at its measured size into an ARGB_8888
     * bitmap. The context must be an Activity, or the cast throws.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maps, container, false);
        // The layout is inflated and the views bound before any listener or receiver is set. Both
        // handlers below touch these views.
        GeneralFunctions.setupUI(view.findViewById(R.id.fl), activity);
        init(view);

        // The stored profile is read once here. addZones reads it again, and apiUpdateProfile and
        // showMyLocation depend on its hideLocation value.
        loginData = Prefs.with(activity).getObject("loginData"
                , Profile.class);
        setListeners();
        // The same receiver is registered for two actions, and its onReceive switches on the
        // action string.
        activity.registerReceiver(brConnectedOrLocation, new IntentFilter("connected"));
        activity.registerReceiver(brConnectedOrLocation, new IntentFilter("updateMyLocation"));

        return view;
    }

    /**
     * Routes the five clickable views to onClick. init must have run first, or these fields are
     * still null.
     */
    private void setListeners() {
        myLocation.setOnClickListener(this);
        tvExistingUsersCount.setOnClickListener(this);
        ivExitZone.setOnClickListener(this);
        ivHideLocation.setOnClickListener(this);
        rvError.setOnClickListener(this);

    }

    /**
     * Looks up the overlay views in the inflated layout. Every later visibility or text update
     * relies on these fields.
     */
    @Override
    public void init(View view) {
        myLocation = view.findViewById(R.id.ivMyLocation);
        tvExistingUsersCount = view.findViewById(R.id.tvExistingUsersCount);
        ivExitZone = view.findViewById(R.id.ivExitZone);
        ivHideLocation = view.findViewById(R.id.ivHideLocation);
        rvError = view.findViewById(R.id.rvError);
        ivError = view.findViewById(R.id.ivError);
        tvError = view.findViewById(R.id.tvError);
        noNetGps = view.findViewById(R.id.noNetGps);
        tvEnteredZone = view.findViewById(R.id.tvEnteredZone);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady. Until then mMap stays null and addZones does
        // nothing.
        mapFragment.getMapAsync(this);

        if (!GeneralFunctions.hasPermissions(activity, PERMISSIONS)) {
            // The result arrives in onRequestPermissionsResult, which calls addZones when the
            // first permission is granted.
            requestPermissions(PERMISSIONS, Constants.PERMISSION_ALL);
        }
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The marker layout is inflated once with no parent and reused. Each MyLocationMarker run
        // puts the photo into ivMarkerUserPic and renders the whole layout again as the icon.
        myLocationMarkerView = mInflater.inflate(R.layout.custom_marker_mylocation_layout, null);
        ivMarkerUserPic = myLocationMarkerView.findViewById(R.id.ivUserPic);
        // Builds the location client without connecting it. onStart connects it.
        setUpGoogleClient();


    }

    @Override
    public void onClick(View view) {
        // ivMyLocation reloads everything through addZones. rvError uses flagNetGps to choose
        // between the GPS retry and the network retry.
        switch (view.getId()) {
            case R.id.ivMyLocation:
                addZones();
                break;
            case R.id.rvError:
                checkGpsLocation(flagNetGps);
                break;
            case R.id.tvExistingUsersCount:
                if (!zoneActiveUsersList.userData.isEmpty()) {
                    ZoneActiveUsersFragment zoneActiveUsersFragment = ZoneActiveUsersFragment.newInstance(zoneActiveUsersList);
                    zoneActiveUsersFragment.show(((HomeActivity) activity).getSupportFragmentManager(), "zoneActiveUsers");
                }
                break;

            case R.id.ivExitZone:
                myLocation.setEnabled(true);
                apiExitZone();
                break;


            // Toggles whether the user's location is hidden on the server. Without internet only
            // the no-internet dialog is shown.
            case R.id.ivHideLocation:
                if (!GeneralFunctions.isConnectingToInternet(activity)) {
                    new DialogAll(activity).showNoInternetDialog();
                } else {
                    apiUpdateProfile();
                }
                break;
        }
    }

    /**
     * Runs only while a zone is active. The stored "zoneId" is read first, then the UI is reset
     * locally through updateCurrentZone(false, new Data()). When the in-zone controls are showing,
     * that call hides them, clears the highlight and reloads the map, so the local exit happens
     * before, and regardless of, the server reply.
     */
    public void apiExitZone() {

        if (activeCircle != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("zoneId", Prefs.with(activity).getString("zoneId", ""));
            updateCurrentZone(false, new Data());
            Call<PojoSuccess> call = RestClient.getModalApiService(activity).exitZone(hashMap);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    PojoSuccess body = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(body);
                    Log.e("value", "" + value);
                    if (response.code() == 200 || response.code() == 201) {

                        Log.d("ContentValues", "Zone exit");
                        // The stored in-zone flag is cleared only on a 200 or 201 reply. An error
                        // code goes to ErrorCodes and a network failure is only logged.
                        Prefs.with(activity).save("inZone",false);

                    } else {
                        ErrorCodes.checkCode(activity, response.code(), response.errorBody());

                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                }
            });
        }

    }


    @Override
    public void onResume() {

        super.onResume();

        if (activity == null)
            addZones();

        // Hides any soft keyboard left open over the map when the fragment returns.
        GeneralFunctions.hideKeyboard(getView(), activity);

    }




    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The location client may have connected before the map came; its zones load now.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            addZones();
    }

    /**
     * Receives the two actions registered in onCreateView.
     */
    private BroadcastReceiver brConnectedOrLocation = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "connected":
                    // Only shows the network or GPS banner when one of them is missing. Nothing on
                    // this path hides the banner or reloads zones.
                    checkForGpsInternet();
                    break;

                case "updateMyLocation":
                    // Missing extras default to 0. The new position also replaces latLng, which
                    // the camera moves and the zone check use.
                    latLng = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("long", 0));
                    new MyLocationMarker(latLng).execute();
                    break;

            }
        }
    };


    private void setUpGoogleClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    private ImageView ivMarkerUserPic;
    private View myLocationMarkerView;

    /**
     * Subclass access to the map. It returns null before onMapReady.
     */
    protected GoogleMap getMap() {
        return mMap;
    }

    /**
     * Subclass access to the manager. It is null until the first addZones run and is replaced on
     * every later run.
     */
    protected MarkerManager getMarkerManager() {
        return markerManager;
    }

    /**
     * Loads the profile thumbnail off the main thread, then renders it on the main thread as the
     * user's map marker. It is started from addZones and from "updateMyLocation" broadcasts.
     */
    public class MyLocationMarker extends AsyncTask<String, Void, String> {

        private final LatLng latLng;
        private Bitmap theBitmap;

        MyLocationMarker(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Profile loginData = Prefs.with(activity).getObject("loginData"
                        , Profile.class);
                // An empty picture list uses the bundled placeholder. Otherwise the first entry's
                // thumbnail is fetched at 48 by 48 pixels, and Glide's get() blocks, which is why
                // this runs in doInBackground. Any exception, including one from a missing stored
                // profile, is only printed.
                if (!loginData.profilePicURL.isEmpty()) {

                    theBitmap = Glide.with(activity).
                            load(loginData.profilePicURL.get(0).thumbnail.trim()).asBitmap().into(48, 48).get();
                } else {
                    theBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_placeholder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // The circular photo is set on ivMarkerUserPic, which lives inside the inflated marker
            // layout. That layout is then rendered to a bitmap as the marker icon. If loading
            // threw, theBitmap is still null at this point.
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), theBitmap);
            circularBitmapDrawable.setCircular(true);
            ivMarkerUserPic.setImageDrawable(circularBitmapDrawable);
            // With a collection already present, the previous marker is taken out of it. Without
            // one, a collection is created if the map and manager exist. Otherwise addZones is
            // called to build both, which starts its own MyLocationMarker once a last location is
            // known, so this run stops.
            if (collection != null) {
                collection.remove(myLocationMarker);
            } else {

                if (mMap != null && markerManager != null) {
                    collection = markerManager.newCollection("myMarker");
                } else {
                    addZones();
                    return;
                }

            }
            if (myLocationMarker != null) {
                myLocationMarker.remove();
                myLocationMarker = null;
            }

            myLocationMarker = collection.addMarker(new MarkerOptions().position(latLng).
                    icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(activity, myLocationMarkerView))));
            MarkerDetail markerDetail = new MarkerDetail();
            // The tag is a MarkerDetail with type 2, the kind value this class gives the user's
            // own marker.
            markerDetail.type = 2;
            myLocationMarker.setTag(markerDetail);
        }
    }


    /**
     * Subclass hook for clustering user markers described by MarkerDetail items.
     */
    public abstract void startUserCluster(List<MarkerDetail> markerDetails);

    /**
     * Subclass hook for clustering zone markers described by MarkerDetail items.
     */
    public abstract void startZoneCluster(List<MarkerDetail> myZoneList);


    /**
     * Picks the detail-dialog flag from stored state. With more than one intersecting zone stored,
     * the flag is whether the clicked id is among them. Otherwise the stored zone opens with true
     * when the inZone flag is not set, and any other zone opens with false. Clicking the stored
     * zone while inZone is set opens nothing. Example: one intersecting zone, zoneId "a", inZone
     * true, click on "a" gives no dialog.
     */
    public void onZoneClick(Zone zoneInfo) {
        List<Zone> zoneIntersectList = Prefs.with(activity).getObjectList("intersectingZoneList", Zone[].class);
        String inZoneId = Prefs.with(activity).getString("zoneId", "");
        Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);

        if (zoneIntersectList.size() > 1 && ((HomeActivity) activity).checkIdExist(zoneIntersectList, zoneInfo._id)) {
            openZoneDetailFrag(zoneInfo,true);
        }else
        if(zoneIntersectList.size()>1 && !((HomeActivity) activity).checkIdExist(zoneIntersectList, zoneInfo._id)){
               openZoneDetailFrag(zoneInfo,false);
        }else
        if(inZoneId.equals(zoneInfo._id) && !inZone){
            openZoneDetailFrag(zoneInfo,true);
        }else
        if (!inZoneId.equals(zoneInfo._id) ){
            openZoneDetailFrag(zoneInfo,false);
        }



    }

    /**
     * Either coordinate being exactly 0 skips the move, so a zero fix never moves the camera. Zoom
     * level 18 is a close street view.
     */
    public void animateToLocation(double lat, double aLong) {
        if (lat != 0 && aLong != 0 && mMap != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lat, aLong), 18f);
            mMap.animateCamera(cameraUpdate);
        }
    }


    /**
     * Uses the field latLng, so it does nothing until a position is known.
     */
    public void animateToCurrentLocation() {
        if (mMap != null && latLng != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latLng.latitude, latLng.longitude), 18f);
            mMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Returns true only when there is network and the GPS provider is enabled. Network is checked
     * first, so with both missing the banner shows the connectivity message with flagNetGps 0. A
     * GPS failure goes through setLocationError, which also exits any active zone when online.
     */
    private boolean checkForGpsInternet() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!GeneralFunctions.isConnectedToNetwork(activity, false)) {
            flagNetGps = 0;
            ivError.setImageResource(R.drawable.ic_connectivity);
            tvError.setText(getString(R.string.no_internet_connection_please_connect_to_the_internet_and_tap_to_refresh));
            noNetGps.setVisibility(View.VISIBLE);

        } else if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            setLocationError();

        } else
            return true;


        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The map may not be ready yet. addZones returns at once without mMap, and onMapReady
        // calls it again once the map arrives.
        addZones();
    }


    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {


    }

    /**
     * Full reset and reload of the map. It needs both the activity and the map, and proceeds only
     * when fine or coarse location is granted and network and GPS are on; missing permissions are
     * requested first. The socket is connected if needed, the map and the circle and id lists are
     * cleared, a new MarkerManager and user collection are made, and the in-zone controls are
     * hidden. With a last known location the camera moves, the user marker is drawn, click
     * listeners are attached and zones are fetched.
     */
    public void addZones() {

        if (activity != null && mMap != null) {

            if (!GeneralFunctions.hasPermissions(activity, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, Constants.PERMISSION_ALL);
            }

            if ((ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) && checkForGpsInternet()) {
                MyApplication app = (MyApplication) activity.getApplication();
                Socket mSocket = app.getSocket();
                if (!mSocket.connected()) {
                    mSocket.connect();
                }
                loginData = Prefs.with(activity).getObject("loginData"
                        , Profile.class);
                showMyLocation(false);
                // apiAddZones re-enables the button on a reply, on a failure or when it meets a
                // zero coordinate.
                myLocation.setEnabled(false);
                ((HomeActivity) activity).clearClusterMarkers();
                ((HomeActivity) activity).flagDialog = true;
                activeCircle = null;
                // clear() removes every circle and marker, including the buffer circle and the
                // user marker. That is why the lists, the manager and the collection are rebuilt
                // right after.
                mMap.clear();
                circleZoneList.clear();
                listZoneIds.clear();
                markerManager = new MarkerManager(mMap);
                collection = markerManager.newCollection("myMarker");
                ivExitZone.setVisibility(View.GONE);
                ivHideLocation.setVisibility(View.GONE);
                tvExistingUsersCount.setVisibility(View.GONE);
                tvEnteredZone.setVisibility(View.GONE);
                mMap.getUiSettings().setMapToolbarEnabled(false);
                mMap.setIndoorEnabled(false);
                mMap.getUiSettings().setRotateGesturesEnabled(false);

                // The last location can be null, for example before any fix. The else branch
                // re-enables the button, shows a toast and reconnects the client if needed.
                Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
                if (mLastLocation != null) {
                    latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    animateToCurrentLocation();
                    new MyLocationMarker(latLng).execute();
                    // Marker clicks go through the manager to each collection's own listener.
                    // Circle clicks go to onCircleClick.
                    mMap.setOnMarkerClickListener(markerManager);
                    mMap.setOnCircleClickListener(this);
                    ((HomeActivity) activity).saveLatLong(mLastLocation.getLatitude(), mLastLocation.getLongitude());

                    // Zones are fetched only with network. The position is saved to the activity
                    // either way.
                    if (GeneralFunctions.isConnectedToNetwork(activity, false))
                        apiAddZones(mLastLocation.getLatitude(), mLastLocation.getLongitude());


                } else {
                    if (!mGoogleApiClient.isConnected())
                        mGoogleApiClient.connect();
                    myLocation.setEnabled(true);
                    Toast.makeText(activity, R.string.location_error, Toast.LENGTH_SHORT).show();
                    // GPSTrackerNew is constructed and not stored.
                    new GPSTrackerNew(activity);
                }

            }


        }
    }


    /**
     * Shows the GPS banner with flagNetGps 1, so tapping it takes the GPS branch of
     * checkGpsLocation. When online it also exits any active zone through apiExitZone.
     */
    private void setLocationError() {
        flagNetGps = 1;
        ivError.setImageResource(R.drawable.ic_location2);
        tvError.setText(getString(R.string.gps_error_long));
        noNetGps.setVisibility(View.VISIBLE);
        if (GeneralFunctions.isConnectingToInternet(activity))
            apiExitZone();
    }


    /**
     * Moves the camera to the first zone in the list and draws it only if other zones are already
     * drawn and its id is not among them; an empty listZoneIds adds nothing. Zone radius is in
     * kilometres, so 0.5 becomes 500 metres. The fill comes from getZoneColour with flagUser
     * false, which is transparent for every count.
     */
    public void addCircle(ArrayList<Zone> zoneList) {

        if (!zoneList.isEmpty() && mMap != null) {
            Zone zone = zoneList.get(0);
            animateToLocation(zone.lat, zone._long);
            if (!listZoneIds.isEmpty() && !listZoneIds.contains(zone._id)) {
                // Instantiates a new CircleOptions object and defines the center and radius
                CircleOptions circleOptions = new CircleOptions()
                        .center(new LatLng(zone.lat, zone._long))
                        .radius(zone.radius * 1000); // In meters
                int color = getZoneColour(zone.totalUsers, false);
                circleOptions.strokeColor(color)
                        .strokeWidth(0)
                        .fillColor(color);

                Circle circle = mMap.addCircle(circleOptions);
                circle.setTag(zone);
                circle.setClickable(true);
                circleZoneList.add(circle);
                listZoneIds.add(zone._id);
            }

        }

    }


    /**
     * A zero latitude or longitude counts as no fix: the GPS banner is shown and the button
     * re-enabled without sending a request. Otherwise getZones receives both values as doubles. A
     * 200 or 201 reply goes to handleResponse and other codes go to ErrorCodes.
     */
    private void apiAddZones(final double latitude, final double longitude) {

        if (latitude == 0 || longitude == 0) {
            setLocationError();
            myLocation.setEnabled(true);
            return;
        }

        HashMap<String, Double> hashMap = new HashMap<>();
        hashMap.put("long", longitude);
        hashMap.put("lat", latitude);
        Call<PojoGetZone> call = RestClient.getModalApiService(activity).getZones(hashMap);
        call.enqueue(new Callback<PojoGetZone>() {
            @Override
            public void onResponse(Call<PojoGetZone> call, Response<PojoGetZone> response) {

                PojoGetZone body = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(body);
                Log.e("value", "" + value);
                // Re-enabled before the status check, so the button comes back on success and on
                // error codes alike.
                myLocation.setEnabled(true);
                if (response.code() == 200 || response.code() == 201) {

                    handleResponse(body);

                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoGetZone> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                myLocation.setEnabled(true);
            }
        });


    }




    /**
     * An empty zone list clears the stored inZone flag and draws nothing. Otherwise the activity
     * checks which zone contains latLng, and the full list is broadcast as "totalZone" with the
     * zones under "zoneMarker". Each zone then gets a patterned circle with a 2-pixel stroke,
     * radius in kilometres times 1000 (1.2 becomes 1200 metres). Circles are clickable only if
     * inZone is already stored as true while they are drawn.
     */
    private void handleResponse(PojoGetZone body) {

        if (body.zone.isEmpty()) {
            Prefs.with(activity).save("inZone", false);

        }
        else {
            ((HomeActivity) activity).apiCheckCurrentZone(latLng.latitude, latLng.longitude);
            getActivity().sendBroadcast(new Intent("totalZone").putParcelableArrayListExtra("zoneMarker",
                    body.zone));
            for (int i = 0; i < body.zone.size(); i++) {
                // Instantiates a new CircleOptions object and defines the center and radius
                CircleOptions circleOptions = new CircleOptions()
                        .center(new LatLng(body.zone.get(i).lat, body.zone.get(i)._long))
                        .radius(body.zone.get(i).radius * 1000); // In meters
                int color = getZoneColour(body.zone.get(i).totalUsers, false);
                Drawable drawable = getZoneIcon(body.zone.get(i).totalUsers, false);
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);
                circleOptions.strokeColor(color)
                        .strokeWidth(2)
                        .fillColor(color);

                Circle circle = mMap.addCircle(circleOptions);
                circle.setTag(body.zone.get(i));
                if (inZone)
                    circle.setClickable(true);
                // The stroke repeats a dot, a 20-pixel gap, a 30-pixel dash and another 20-pixel
                // gap around the circle.
                List<PatternItem> pattern = Arrays.asList(
                        new Dot(), new Gap(20), new Dash(30), new Gap(20));
                circle.setStrokePattern(pattern);
                circleZoneList.add(circle);
                listZoneIds.add(body.zone.get(i)._id);
            }

        }


    }



    /**
     * Returns the same ic_more drawable whatever the arguments. handleResponse casts the result to
     * BitmapDrawable, so the resource must be a bitmap.
     */
    private Drawable getZoneIcon(Integer totalUsers, boolean flagUser) {
        return ContextCompat.getDrawable(activity, R.drawable.ic_more);
    }

    /**
     * Request code PERMISSION_ALL matches the location requests made in onViewCreated and
     * addZones. An empty grantResults array (a cancelled request) is ignored. Only a grant at index
     * 0 reloads the zones, and the early return skips the denied-permission handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSION_ALL: {
                if (grantResults.length > 0) {
                    final ArrayList<Integer> notGrantedList = new ArrayList<>();
                    // The loop walks permissions.length entries of grantResults, relying on the
                    // framework to supply both arrays with the same length.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            notGrantedList.add(i);
                        } else {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                if (i == 0) {
                                    if ((ActivityCompat.checkSelfPermission(activity,
                                            Manifest.permission.ACCESS_FINE_LOCATION) !=
                                            PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,
                                            Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                            PackageManager.PERMISSION_GRANTED)) {
                                        return;

                                    }
                                    addZones();
                                }
                            }
                        }

                    }
                    if (!notGrantedList.isEmpty()) {
                        // Denied indexes are passed along with the permission names to the shared
                        // denial handling.
                        GeneralFunctions.handleDeniedPermissions(notGrantedList, permissions, activity);
                    }
                }
                return;
            }

        }
    }

    @Override
    public void onCircleClick(Circle circle) {

        // Clicks are ignored while HomeActivity's flagZoneLoading is set. The tag read back is the
        // Zone stored by handleResponse or addCircle.
        if (!((HomeActivity) activity).flagZoneLoading) {
            Zone zoneInfo = (Zone) circle.getTag();

            List<Zone> zoneIntersectList = Prefs.with(activity).getObjectList("intersectingZoneList", Zone[].class);
            String zoneId = Prefs.with(activity).getString("zoneId", "");
            Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);

        }
    }

    /**
     * Shows the intersecting-zone list unless a dialog with that tag is already attached, so
     * repeated clicks do not stack dialogs.
     */
    private void openZoneDetailList() {
        IntersectingZoneFragment intersectingZoneFragment = new IntersectingZoneFragment();
        if (((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("IntersectingZoneFragment") == null) {
            intersectingZoneFragment.show(((HomeActivity) activity).getSupportFragmentManager(), "IntersectingZoneFragment");
        }
    }


    /**
     * Builds the detail dialog from the zone and passes an empty string when the zone has no image
     * URL. flagFromIcon is forwarded unchanged. The dialog cannot be cancelled, and it is skipped
     * when one tagged "zoneDetailFragment" is already showing.
     */
    private void openZoneDetailFrag(Zone zoneInfo, boolean flagFromIcon) {
        ZoneDetailFragment zoneDetailFragment = new ZoneDetailFragment();


        if (zoneInfo.imageURL != null) {
            zoneDetailFragment = ZoneDetailFragment.newInstance(zoneInfo._id, zoneInfo.areaName,
                    zoneInfo.zoneName, zoneInfo.totalUsers,
                    flagFromIcon, zoneInfo.lat,
                    zoneInfo._long, zoneInfo.imageURL);
        } else {
            zoneDetailFragment = ZoneDetailFragment.newInstance(zoneInfo._id, zoneInfo.areaName,
                    zoneInfo.zoneName, zoneInfo.totalUsers,
                    flagFromIcon, zoneInfo.lat,
                    zoneInfo._long, "");
        }
        zoneDetailFragment.setCancelable(false);
        if (((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("zoneDetailFragment") == null) {
            zoneDetailFragment.show(((HomeActivity) activity).getSupportFragmentManager(), "zoneDetailFragment");
        }

    }


    /**
     * Called with true on entering a zone and false on leaving. Entering shows the controls,
     * clears the zone cluster markers, keeps the user list, shows its size and the zone name, and
     * highlights the matching circle. Leaving does work only while the count label is visible, so
     * a second exit call changes nothing.
     */
    public void updateCurrentZone(boolean flagInZone, Data zoneActiveUsersList) {
        if (activity != null) {
            if (flagInZone) {
                if (tvExistingUsersCount.getVisibility() == View.GONE) {
                    tvExistingUsersCount.setVisibility(View.VISIBLE);
                    ivExitZone.setVisibility(View.VISIBLE);
                    ivHideLocation.setVisibility(View.VISIBLE);
                    tvEnteredZone.setVisibility(View.VISIBLE);
                }
                ((HomeActivity) activity).clearClusterZoneMarkers();
                // The passed Data is kept by reference, so add and removeActiveUsersList edit this
                // same userData list.
                this.zoneActiveUsersList = zoneActiveUsersList;
                tvExistingUsersCount.setText(String.valueOf(zoneActiveUsersList.userData.size()));
                tvEnteredZone.setText(getString(R.string.you_are_currently_entered_in_1s_zone, zoneActiveUsersList.zoneName));
                highlightZone(zoneActiveUsersList.zoneId);

            } else {

                if (tvExistingUsersCount.getVisibility() == View.VISIBLE) {
                    tvExistingUsersCount.setVisibility(View.GONE);
                    ivExitZone.setVisibility(View.GONE);
                    ivHideLocation.setVisibility(View.GONE);
                    tvEnteredZone.setVisibility(View.GONE);
                    ((HomeActivity) activity).clearClusterMarkers();

                    if (activeCircle != null) {

                        Zone zoneInfo = (Zone) activeCircle.getTag();
                        activeCircle.setStrokeWidth(0);
                        assert zoneInfo != null;
                        // With flagUser false getZoneColour returns transparent, so the former
                        // active zone goes back to an unfilled circle.
                        activeCircle.setFillColor(getZoneColour(zoneInfo.totalUsers, false));
                        animateToCurrentLocation();
                        activeCircle = null;

                    }

                    if (bufferCircle != null)
                        bufferCircle.remove();
                    ((HomeActivity) activity).clearClusterZoneMarkers();
                    // The exit ends with a full reload, which clears the map and draws the zones
                    // again from the current location.
                    addZones();
                }
            }
        }

    }

    private void hideZoneMarker() {

        for (Marker marker : zoneMarkerList) {
            marker.setVisible(false);
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mLastLocation != null) {
            mMap.setOnMarkerClickListener(markerManager);
        }

    }

    private void showZoneMarkers() {

        for (Marker marker : zoneMarkerList) {
            marker.setVisible(true);
        }
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (((HomeActivity) activity).flagZoneLoading)
                    return false;
                if (marker.getTag() instanceof Zone) {
                    Zone zoneInfo = (Zone) marker.getTag();
                    List<Zone> zoneIntersectList = Prefs.with(activity).getObjectList("intersectingZoneList", Zone[].class);
                    String inZoneId = Prefs.with(activity).getString("zoneId", "");
                    Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);


                    if (zoneIntersectList.size() > 1 && !inZone && ((HomeActivity) activity).checkIdExist(zoneIntersectList, zoneInfo._id)) {
                        openZoneDetailList();
                    } else if (inZoneId.equals(zoneInfo._id) && !inZone) {
                        openZoneDetailFrag(zoneInfo,true);
                    } else if (!inZoneId.equals(zoneInfo._id)) {
                        openZoneDetailFrag(zoneInfo,false);
                    }

                }

                return true;
            }
        });

    }


    /**
     * Finds the first circle whose Zone tag has the given id and recolours it by user count with
     * flagUser true; for example, 30 users gives red25. It then marks that circle active and draws
     * its buffer circle. Untagged circles are skipped, and if no id matches, activeCircle keeps
     * its old value.
     */
    private void highlightZone(String zoneId) {

        for (int i = 0, circleZoneListSize = circleZoneList.size(); i < circleZoneListSize; i++) {
            Circle circle = circleZoneList.get(i);
            Zone zoneInfo = (Zone) circle.getTag();
            if (zoneInfo == null) {
                continue;
            }
            if (zoneInfo._id.equals(zoneId)) {
                int color = getZoneColour(zoneInfo.totalUsers, true);
                circle.setStrokeColor(color);
                circle.setStrokeWidth(0);
                circle.setFillColor(color);

                circleZoneList.set(i, circle);
                activeCircle = circle;

                addBufferArea(zoneInfo);
                break;
            }
        }


    }

    /**
     * The buffer is a circle at the same centre whose radius is the zone radius minus bufferZone
     * percent of it, in kilometres times 1000. Example: radius 2 and bufferZone 25 give (2 − 0.5)
     * × 1000 = 1500 metres. It is filled red0, has no stroke and is not clickable.
     */
    private void addBufferArea(Zone zoneInfo) {
        CircleOptions circleOptions = new CircleOptions()
                .center(new LatLng(zoneInfo.lat, zoneInfo._long))
                .radius(((zoneInfo.radius -
                        (zoneInfo.bufferZone / 100.0 * zoneInfo.radius)) * 1000)); // In meters
        int color = ContextCompat.getColor(activity, R.color.red0);
        circleOptions.strokeColor(color)
                .strokeWidth(0)
                .fillColor(color);

        Circle circle = mMap.addCircle(circleOptions);
        circle.setClickable(false);
        bufferCircle = circle;
    }

    /**
     * Removes the first user with the given id, updates the count and passes the new list to the
     * users dialog if it is showing. An id that is not present changes nothing.
     */
    public void removeActiveUsersList(String id) {

        for (int i = 0; i < zoneActiveUsersList.userData.size(); i++) {
            if (zoneActiveUsersList.userData.get(i)._id.equals(id)) {
                zoneActiveUsersList.userData.remove(i);
                tvExistingUsersCount.setText(String.valueOf(zoneActiveUsersList.userData.size()));

                if (activity != null) {
                    ZoneActiveUsersFragment zoneActiveUsersFragment = (ZoneActiveUsersFragment)
                            ((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("zoneActiveUsers");
                    if (zoneActiveUsersFragment != null)
                        zoneActiveUsersFragment.removeActiveUserList(zoneActiveUsersList.userData);

                }
                break;
            }
        }
    }

    /**
     * Returns early when a user with the same id is already listed, so the list holds each id
     * once. The count label is looked up through the activity and updated only while it is
     * visible. The open users dialog receives the updated list, and exceptions from these updates
     * are printed and swallowed.
     */
    public void addActiveUsersList(UserDatum userInfo) {
        for (int i = 0; i < zoneActiveUsersList.userData.size(); i++) {
            if (zoneActiveUsersList.userData.get(i)._id.equals(userInfo._id)) {
                return;
            }
        }
        zoneActiveUsersList.userData.add(userInfo);
        if (activity != null) {
            try {
                if (zoneActiveUsersList.userData != null && activity.findViewById(R.id.tvExistingUsersCount)
                        != null && activity.findViewById(R.id.tvExistingUsersCount).getVisibility() == View.VISIBLE) {
                    TextView tvExistingUsersCount = activity.findViewById(R.id.tvExistingUsersCount);
                    tvExistingUsersCount.setText(String.valueOf(zoneActiveUsersList.userData.size()));
                }
                ZoneActiveUsersFragment zoneActiveUsersFragment = (ZoneActiveUsersFragment)
                        ((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("zoneActiveUsers");
                if (zoneActiveUsersFragment != null) {
                    zoneActiveUsersFragment.addActiveUserList(zoneActiveUsersList.userData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps a user count to a colour. With flagUser true the bands are 0–24 red0, 25–49 red25,
     * 50–74 red50 and 75 or more red75; for example, 60 gives red50. flagUser false, a null count
     * or a negative count gives transparent.
     */
    private int getZoneColour(Integer totalUsers, boolean flagUser) {
        if (totalUsers != null) {
            if (totalUsers >= 0 && totalUsers < 25) {
                return flagUser ? ContextCompat.getColor(activity, R.color.red0) : ContextCompat.getColor(activity, R.color.transparent);
            } else if (totalUsers >= 25 && totalUsers < 50) {
                return flagUser ? ContextCompat.getColor(activity, R.color.red25) : ContextCompat.getColor(activity, R.color.transparent);
            } else if (totalUsers >= 50 && totalUsers < 75) {
                return flagUser ? ContextCompat.getColor(activity, R.color.red50) : ContextCompat.getColor(activity, R.color.transparent);
            } else if (totalUsers >= 75) {
                return flagUser ? ContextCompat.getColor(activity, R.color.red75) : ContextCompat.getColor(activity, R.color.transparent);
            }
        }
        return ContextCompat.getColor(activity, R.color.transparent);
    }


    /**
     * Retry path for the banner, chosen by flagNetGps. For GPS (1), if the provider is still off
     * the system GPS prompt appears. If it is on, a snackbar shows and the banner is disabled;
     * after 5000 ms addZones runs and the banner is hidden and re-enabled. For network (0), once
     * connected refreshApis(2) runs if the map exists, and the banner hides.
     */
    private void checkGpsLocation(int flagGps) {
        if (flagGps == 1) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                GeneralFunctions.buildAlertMessageNoGps(activity);
            } else {
                GeneralFunctions.showSnackBar(getView(), getString(R.string.fetching_location), activity);
                rvError.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addZones();
                        noNetGps.setVisibility(View.GONE);
                        rvError.setEnabled(true);
                    }
                }, 5000);

            }
        } else {
            if (GeneralFunctions.isConnectedToNetwork(activity, true)) {

                if (mMap != null)
                    ((HomeActivity) activity).refreshApis(2);
                noNetGps.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Sends the opposite of the stored hideLocation as updateHideLocation, plus the push token
     * when one is stored and the device type. On success the server's value is saved into
     * loginData, and the icon and a toast follow it. Example: stored false sends "true", and a
     * reply of true shows the hidden icon and "Location Hidden".
     */
    private void apiUpdateProfile() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!loginData.hideLocation) {
            hashMap.put("updateHideLocation", "true");
        } else {
            hashMap.put("updateHideLocation", "false");
        }

        if (!Prefs.with(activity).getString("pushToken", "").isEmpty())
            hashMap.put("deviceToken", Prefs.with(activity).getString("pushToken", ""));
        hashMap.put("deviceType", "ANDROID");


        Call<PojoSignUp> call = RestClient.getModalApiService(activity).updateProfileInfo(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp body = response.body();
                Log.e("value", "" + response.code());
                if (response.code() == 200 || response.code() == 201) {
                    loginData.hideLocation = body.profile.hideLocation;
                    Prefs.with(activity).save("loginData", loginData);
                    showMyLocation(true);
                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
            }
        });


    }

    /**
     * Sets the icon from loginData.hideLocation. The toast appears only when isToast is true:
     * addZones passes false, the profile update passes true.
     */
    private void showMyLocation(boolean isToast) {
        if (loginData.hideLocation) {
            ivHideLocation.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_hide_location));
            if(isToast)
                Toast.makeText(activity, "Location Hidden", Toast.LENGTH_SHORT).show();

        } else {
            ivHideLocation.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.ic_show_location));
            if(isToast)
                Toast.makeText(activity, "Location Unhidden", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for all context-dependent calls in this class. It is assigned only here, so the
        // activity != null checks guard only the time before attachment.
        this.activity = activity;
    }

    private Activity activity;

}
