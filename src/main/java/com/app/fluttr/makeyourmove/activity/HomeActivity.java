/*
 * Runs the main signed-in screen: a three-page ViewPager (profile page, clustered map,
 * match-request list) switched by a bottom bar, plus broadcast receivers that keep the map in step
 * with zone and active-user events. Location checks go through apiCheckCurrentZone, whose reply is
 * re-sent as an "inzone" or "notinzone" broadcast. brInZone may then call apiAddZoneActivity,
 * which records the joined zone in Prefs and starts LongOperation to rebuild user markers off the
 * main thread, then hands them to the map and emits the id list over the socket. Single users are
 * added or removed through the "updateActiveUsers" broadcast, which works on the parallel lists
 * markerDetails and markerUserIdList and is held off by flagUsersLoading while a bulk reload runs.
 * Zone state is shared through the Prefs keys "inZone", "zoneId" and "intersectingZoneList", which
 * are reset in init and again in onDestroy, where the receivers registered in onCreate are
 * removed.
 */
package com.app.fluttr.makeyourmove.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.databinding.ActivityHomeBinding;
import com.app.fluttr.makeyourmove.dialogfragment.BlockDeleteByAdminFragment;
import com.app.fluttr.makeyourmove.dialogfragment.ClusteredUsersFragment;
import com.app.fluttr.makeyourmove.dialogfragment.CongratulationsFragment;
import com.app.fluttr.makeyourmove.dialogfragment.RequestFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.fragment.ClusteringFragment;
import com.app.fluttr.makeyourmove.fragment.MapsFragment;
import com.app.fluttr.makeyourmove.fragment.MatchRequestFragment;
import com.app.fluttr.makeyourmove.fragment.SignUpImageUploadFragment;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.FacebookLoginListener;
import com.app.fluttr.makeyourmove.util.GPSTrackerNew;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojoacceptedandpendingfan.PojoAcceptedAndPendingFan;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcurrentzone.PojoGetCurrentZone;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.Data;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.PojoZoneActivity;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.UserDatum;
import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import io.socket.client.Socket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the three bottom-bar buttons (setListeners passes this) and as a
 * FacebookLoginListener whose callbacks do nothing here except log in onGetProfileLikesSuccess.
 */
public class HomeActivity extends BaseActivity implements FacebookLoginListener {
    private static final String TAG = "";
    /**
     * brInZone sets this to false after it handles a non-empty zone list. Later broadcasts then
     * skip the join and reset steps unless some other code sets it back to true.
     */
    public boolean flagDialog = true;
    public ActivityHomeBinding binding;
    /**
     * Set to true when apiAddZoneActivity starts, and set back to false when its request gets a
     * response or fails.
     */
    public boolean flagZoneLoading = false;
    /**
     * saveLatLong fills latitude and longitude. The search button passes them to SearchActivity.
     * Both stay 0 until the first call.
     */
    public double longitude;
    public double latitude;
    /**
     * Taken from the last successful zone-activity reply. addActiveUser copies it into every user
     * marker it builds.
     */
    public String zoneName;
    public MapsFragment mapsFragment;
    /**
     * Zone markers handed to mapsFragment.startZoneCluster. brTotalZone clears and refills this
     * list, while brInZone only appends to it.
     */
    List<MarkerDetail> zones = new ArrayList<>();
    private Socket mSocket;
    private CommonPagerAdapter commonPagerAdapter;
    private List<Fragment> fragmentsList = new ArrayList<>();
    /**
     * flag marks the 2000 ms double-back window. searchFlag means the inline search bar is open.
     * flagFirstSearch lets the watcher ignore its very first change. flagUsersLoading is true
     * while LongOperation rebuilds the marker lists. flagClick skips one profile click after the
     * pager is forced back to page 0. flagUserUpdating lets only one "add" run at a time.
     * isCustered is set by the two clear methods.
     */
    private boolean flag, searchFlag = false, flagFirstSearch = false, flagUsersLoading = false, flagClick = true, flagUserUpdating = false, isCustered = false;
    /**
     * Reloaded from Prefs "loginData" before each add or gender check, so the filters use the
     * current stored profile.
     */
    private Profile loginData;
    /**
     * Page 2 of the pager, assigned in init. It stays null only if init has not run.
     */
    private MatchRequestFragment matchRequestFragment;
    // Filled by the background tasks while the receivers read and change them on the main thread.
    private List<String> markerUserIdList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Kept parallel with markerUserIdList: addActiveUser appends to both together, and the remove
     * path deletes the same index from both. Index i of one therefore always describes the user
     * whose id is at index i of the other.
     */
    private List<MarkerDetail> markerDetails = Collections.synchronizedList(new ArrayList<MarkerDetail>());
    /**
     * Every user id in the joined zone, including users whose location is hidden and who get no
     * marker. sendUserList emits it over the socket.
     */
    private List<String> userList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Built in onCreate only so that onDestroy can call disconnectSocket on it.
     */
    private ChatActivity chatActivity;
    private SignUpImageUploadFragment imageUploadFrag;
    /**
     * The latest current-zone request. apiCheckCurrentZone cancels it before starting a new one,
     * so an older reply cannot broadcast after a newer check has begun.
     */
    private Call<PojoGetCurrentZone> call;
    /**
     * Handles "totalZone", whose "zoneMarker" extra lists zones. A list of two or more zones is
     * also saved as the intersecting list. The list is turned into zone markers and, when no zone
     * is joined, drawn on the map.
     */
    private BroadcastReceiver brTotalZone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Zone> zoneList = intent.getParcelableArrayListExtra("zoneMarker");
            if (zoneList != null && zoneList.size() > 1) {
                Log.d(TAG, "Intersecting Zones");
                Prefs.with(HomeActivity.this).save("intersectingZoneList", zoneList);
            }
            // Each broadcast carries every zone, so the markers are rebuilt from it alone.
            zones.clear();
            // Each Zone becomes a MarkerDetail flagged isZone, carrying its id, position, user
            // count, area, image and name.
            for (Zone item : zoneList) {
                MarkerDetail markerDetail = new MarkerDetail();
                markerDetail.isZone = true;
                markerDetail._id = item._id;
                markerDetail.mPosition = new LatLng(item.lat, item._long);
                markerDetail.totalUsers = item.totalUsers;
                markerDetail.areaName = item.areaName;
                markerDetail.imageURL = item.imageURL;
                markerDetail.zoneName = item.zoneName;

                zones.add(markerDetail);
            }
            // Zone markers are only clustered while the user is not inside a zone. The cluster
            // call is posted 300 ms later through a Handler created in onReceive, so it runs on
            // the main thread.
            boolean previousValue = Prefs.with(HomeActivity.this).getBoolean("inZone", false);
            if (!previousValue) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapsFragment.startZoneCluster(zones);
                    }
                }, 300);
            }
        }
    };
    /**
     * Handles "inzone" from apiCheckCurrentZone. It decides whether to rejoin the stored zone,
     * leave it, or clear the stored zone state, and it adds the reported zones as markers.
     */
    private BroadcastReceiver brInZone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Zone> zoneList = intent.getParcelableArrayListExtra("zoneList");
            String zoneId = Prefs.with(HomeActivity.this).getString("zoneId", "");
            // The broadcast is acted on only when there is no maps fragment yet, or when the map
            // already has zone circles.
            if (mapsFragment == null || !mapsFragment.circleZoneList.isEmpty()) {
                // Two or more overlapping zones. Example with flagDialog true, stored zoneId "A",
                // inZone true and a list of A and B: the first branch rejoins A. If A is missing
                // from the list, the user has left, so "notinzone" is sent. Otherwise, on the
                // first pass, when no "intersectZone" dialog is showing, inZone and zoneId are
                // cleared.
                if (zoneList != null && zoneList.size() > 1) {
                    Log.d(TAG, "Intersecting Zones");
                    Prefs.with(HomeActivity.this).save("intersectingZoneList", zoneList);
                    boolean previousValue = Prefs.with(HomeActivity.this).getBoolean("inZone", false);

                    if (flagDialog && !zoneId.isEmpty() && checkIdExist(zoneList, zoneId) && previousValue) {
                        apiAddZoneActivity(zoneId);
                    } else if (previousValue && !checkIdExist(zoneList, zoneId)) {
                        sendBroadcast(new Intent("notinzone"));
                    } else if (flagDialog && getSupportFragmentManager().findFragmentByTag("intersectZone") == null) {
                        Prefs.with(HomeActivity.this).save("inZone", false);
                        Prefs.with(HomeActivity.this).save("zoneId", "");
                    }
                    // These markers are appended to whatever zones already holds. Unlike
                    // brTotalZone, nothing is cleared first.
                    for (Zone item : zoneList) {
                        MarkerDetail markerDetail = new MarkerDetail();
                        markerDetail.isZone = true;
                        markerDetail._id = item._id;
                        markerDetail.mPosition = new LatLng(item.lat, item._long);
                        markerDetail.totalUsers = item.totalUsers;
                        markerDetail.areaName = item.areaName;
                        markerDetail.imageURL = item.imageURL;
                        markerDetail.zoneName = item.zoneName;
                        zones.add(markerDetail);
                    }
                    if (!previousValue) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mapsFragment.startZoneCluster(zones);
                            }
                        }, 300);
                    }
                    // Clearing flagDialog limits the join or reset decisions above to the first
                    // handled broadcast.
                    flagDialog = false;
                } else if (!zoneList.isEmpty()) {
                    Prefs.with(HomeActivity.this).save("intersectingZoneList", new ArrayList<Zone>());
                    Zone zoneInfo = zoneList.get(0);

                    boolean previousValue = Prefs.with(HomeActivity.this).getBoolean("inZone", false);
                    if (previousValue && !zoneId.equals(zoneInfo._id)) {
                        sendBroadcast(new Intent("notinzone"));
                    } else {
                        Prefs.with(HomeActivity.this).save("zoneId", zoneInfo._id);
                        if (previousValue && flagDialog)
                            apiAddZoneActivity(zoneInfo._id);
                    }
                    flagDialog = false;
                }
            }
        }
    };
    /**
     * Applies one user change from the "updateActiveUsers" broadcast. The "flag" extra is "remove"
     * or "add", and "userId" or "userDetails" identifies the user.
     */
    private BroadcastReceiver brUpdateActiveUsers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pos;
            switch (intent.getStringExtra("flag")) {
                case "remove":
                    // The index in markerUserIdList is the same index in markerDetails. Removals
                    // are ignored while LongOperation is rebuilding both lists.
                    pos = markerUserIdList.indexOf(intent.getStringExtra("userId"));
                    if (pos != -1 && !flagUsersLoading) {
                        ClusteringFragment clusteringFragment = (ClusteringFragment) commonPagerAdapter.getItem(1);
                        if (clusteringFragment != null && clusteringFragment.mClusterManager != null) {
                            // The marker object is taken from markerDetails before the lists are
                            // trimmed, so the cluster manager gets the same instance it was given.
                            // The lists are trimmed only when the clustering page has a cluster
                            // manager.
                            clusteringFragment.mClusterManager.removeItem(markerDetails.get(pos));
                            clusteringFragment.mClusterManager.cluster();

                            ClusteredUsersFragment clusteredUsersFragment = (ClusteredUsersFragment) getSupportFragmentManager().findFragmentByTag("clusterListDialog");
                            if (clusteredUsersFragment != null) {
                                clusteredUsersFragment.updateActiveUsers(intent.getStringExtra("userId"));
                            }
                            // Both parallel lists lose the same index, which keeps them aligned.
                            markerUserIdList.remove(pos);
                            markerDetails.remove(pos);
                        }
                        // A "hide" extra leaves the map's own active-user list alone. Only the
                        // cluster marker is removed.
                        if (mapsFragment != null && !intent.hasExtra("hide")) {
                            mapsFragment.removeActiveUsersList(intent.getStringExtra("userId"));
                        }
                    }
                    break;
                case "add":
                    // An add that arrives while another is still in progress is dropped, not
                    // queued. Each branch that does not start AddActiveuser resets the flag right
                    // away; AddActiveuser resets it in onPostExecute.
                    if (!flagUserUpdating) {
                        flagUserUpdating = true;
                        loginData = Prefs.with(HomeActivity.this).getObject("loginData", Profile.class);
                        Gson gson = new Gson();
                        TypeAdapter<UserDatum> userAdapter = gson.getAdapter(UserDatum.class);
                        try {
                            // The user arrives as JSON in "userDetails" and is parsed with Gson
                            // into a UserDatum. Malformed JSON lands in the IOException handler.
                            UserDatum userDatum = userAdapter.fromJson(intent.getStringExtra("userDetails"));
                            // Skips users with an empty id, the signed-in user themselves, and any
                            // add while a bulk reload is running.
                            if (userDatum != null && !userDatum._id.isEmpty() && !userDatum._id.equals(loginData._id) && !flagUsersLoading) {
                                // The user must not be blocked in either direction, and the
                                // interest must be mutual. Example: a signed-in "MALE" interested
                                // in "FEMALE" and a "FEMALE" interested in "MALE" passes. If she
                                // is interested only in "FEMALE", the second interest check fails
                                // and nothing is added.
                                if (!userDatum.blockedBy.contains(loginData._id) && !userDatum.blockedUsers.contains(loginData._id) && loginData.interestedIn.contains(userDatum.gender) && userDatum.interestedIn.contains(loginData.gender)) {
                                    // A user who already has a marker gets no second one, but the
                                    // map's active-user list below is still updated.
                                    if (!markerUserIdList.contains(userDatum._id)) {
                                        // addActiveUser blocks on an image download, so it runs in
                                        // AsyncTask's background thread. execute() uses
                                        // AsyncTask's shared serial executor.
                                        new AddActiveuser(userDatum).execute("");
                                    } else {
                                        flagUserUpdating = false;
                                    }

                                    if (mapsFragment != null && !intent.hasExtra("hide")) {
                                        mapsFragment.addActiveUsersList(userDatum);
                                    }
                                } else {
                                    flagUserUpdating = false;
                                }
                            } else {
                                flagUserUpdating = false;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            flagUserUpdating = false;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Tells the map there is no current zone, passing an empty Data object.
     */
    private BroadcastReceiver brUpdateExitZone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mapsFragment.updateCurrentZone(false, new Data());
        }
    };
    /**
     * After a user's gender changes, mutual interest is checked again. If it no longer holds, the
     * user is removed through brUpdateActiveUsers' remove path.
     */
    private BroadcastReceiver brGenderChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginData = Prefs.with(HomeActivity.this).getObject("loginData", Profile.class);
            Gson gson = new Gson();
            TypeAdapter<UserDatum> userAdapter = gson.getAdapter(UserDatum.class);
            try {
                UserDatum userDatum = userAdapter.fromJson(intent.getStringExtra("userDetails"));
                if (userDatum != null && !userDatum._id.isEmpty() && !userDatum._id.equals(loginData._id) && !flagUsersLoading) {
                    if (!loginData.interestedIn.contains(userDatum.gender) || !userDatum.interestedIn.contains(loginData.gender)) {
                        // This re-broadcast is received by brUpdateActiveUsers, which does the
                        // actual marker removal.
                        sendBroadcast(new Intent("updateActiveUsers").putExtra("userId", userDatum._id).putExtra("flag", "remove"));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Opens the congratulations dialog from the "bundle" extra. Any exception while opening it is
     * printed and dropped.
     */
    private BroadcastReceiver brCongratulations = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getBundleExtra("bundle");
                openCongratulationsFragment(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Opens the request dialog from the "bundle" extra. Any exception is printed and dropped.
     */
    private BroadcastReceiver brRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getBundleExtra("bundle");
                openRequestDialog(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Passes the "flag" extra to refreshApis: 0 reloads zones, 1 reloads the match list, 2 reloads
     * both. A missing extra counts as 0.
     */
    private BroadcastReceiver brRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshApis(intent.getIntExtra("flag", 0));
        }
    };
    /**
     * Shows the admin block/delete dialog; openBlockDialog never stacks a second copy.
     */
    private BroadcastReceiver brBlockDeleteByAdmin = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openBlockDialog();
        }
    };
    /**
     * Switches to the map page and re-runs the map button's click handler to set the bar icons,
     * then draws circles for the zones in "zonesArrayList".
     */
    private BroadcastReceiver brUpdateLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.vpHome.setCurrentItem(1);
            binding.layout.ivMaps.callOnClick();
            ArrayList<Zone> zonesArrayList = intent.getParcelableArrayListExtra("zonesArrayList");
            if (mapsFragment != null) {
                mapsFragment.addCircle(zonesArrayList);
            }
        }
    };
    /**
     * Leaves the current zone. It is reached from the "notinzone" broadcast, which
     * apiCheckCurrentZone sends on a 400 reply and brInZone sends when the stored zone is no
     * longer reported.
     */
    private BroadcastReceiver brNotInZone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean previousValue = Prefs.with(HomeActivity.this).getBoolean("inZone", false);
            // The exit message is shown only when a zone was joined and the map has an active
            // circle. The zone's name is read from the Zone stored as that circle's tag.
            if (previousValue && mapsFragment != null && mapsFragment.activeCircle != null) {
                Zone zoneInfo = (Zone) mapsFragment.activeCircle.getTag();
                assert zoneInfo != null;
                new DialogAll(HomeActivity.this).showDialog("", "You have exited from the " + zoneInfo.zoneName + " zone", Constants.ZONE_OUT);
            }
            // The exit call and the state reset below run even when no zone was joined.
            if (mapsFragment != null) {
                mapsFragment.apiExitZone();
            }
            // Clearing all three zone keys makes the next "inzone" broadcast start from a
            // not-joined state.
            Prefs.with(HomeActivity.this).save("inZone", false);
            Prefs.with(HomeActivity.this).save("zoneId", "");
            Prefs.with(HomeActivity.this).save("intersectingZoneList", new ArrayList<Zone>());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set first because every later step reads views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        GeneralFunctions.setupUI(binding.rvHome, getApplicationContext());
        chatActivity = new ChatActivity(HomeActivity.this);
        init();
        setUpToolBar();
        setListeners();
        setUpTextWatcher();
        // Receivers are registered after init, so commonPagerAdapter and the page references are
        // set before any receiver can run.
        registerReceivers();
        // An Intent opened from a notification carries a "data" bundle, which is routed only after
        // the pages exist.
        if (getIntent().hasExtra("data"))
            setNotificationPage(getIntent());
    }

    /**
     * Registers eleven receivers by action name. onDestroy unregisters each of these eleven.
     */
    private void registerReceivers() {
        registerReceiver(brTotalZone, new IntentFilter("totalZone"));
        registerReceiver(brInZone, new IntentFilter("inzone"));
        registerReceiver(brNotInZone, new IntentFilter("notinzone"));
        registerReceiver(brUpdateLocation, new IntentFilter("updateLocation"));
        registerReceiver(brRefresh, new IntentFilter("refresh"));
        registerReceiver(brCongratulations, new IntentFilter("congratulations"));
        registerReceiver(brRequest, new IntentFilter("request"));
        registerReceiver(brUpdateActiveUsers, new IntentFilter("updateActiveUsers"));
        registerReceiver(brBlockDeleteByAdmin, new IntentFilter("blockDeleteByAdmin"));
        registerReceiver(brGenderChange, new IntentFilter("genderChange"));
        registerReceiver(brUpdateExitZone, new IntentFilter("updateExitZone"));
    }

    /**
     * Handles a notification: the "type" key picks the target. Any non-null type first switches to
     * the match-request page. FRIEND_REQUEST_SEND opens the request dialog, FRIEND_REQUEST_ACCEPT
     * opens congratulations, and MESSAGES or TIME_LEFT open the chat. Other types only switch the
     * page.
     */
    private void setNotificationPage(Intent intent) {
        Bundle bundle = intent.getBundleExtra("data");
        String status = bundle.getString("type");
        if (status != null) {
            binding.layout.rlFeed.callOnClick();
            binding.vpHome.setCurrentItem(2);
            switch (status) {
                case "FRIEND_REQUEST_SEND":
                    if (matchRequestFragment != null)
                        matchRequestFragment.setPage();
                    openRequestDialog(bundle);
                    break;
                case "FRIEND_REQUEST_ACCEPT":
                    openCongratulationsFragment(bundle);
                    break;
                case "MESSAGES":
                case "TIME_LEFT":
                    openChatActivity(bundle);
                    break;
            }
        }
    }

    /**
     * Closes any open request, congratulations or user-profile dialog before showing the new
     * request. At most one of these dialogs is left on screen.
     */
    private void openRequestDialog(Bundle bundle) {
        RequestFragment requestFragment = RequestFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("RequestFragment") != null)
            ((RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment")).dismiss();
        CongratulationsFragment congratulationsFragment = (CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment");
        if (congratulationsFragment != null)
            congratulationsFragment.dismiss();
        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null)
            userProfileDialogFragment.dismiss();
        requestFragment.show(getSupportFragmentManager(), "RequestFragment");
    }

    /**
     * Same closing rule as openRequestDialog, with congratulations as the dialog shown.
     */
    private void openCongratulationsFragment(Bundle bundle) {
        CongratulationsFragment congratulationsFragment = CongratulationsFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("CongratulationsFragment") != null)
            ((CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment")).dismiss();
        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null)
            userProfileDialogFragment.dismiss();
        RequestFragment requestFragment = (RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment");
        if (requestFragment != null)
            requestFragment.dismiss();
        congratulationsFragment.show(getSupportFragmentManager(), "CongratulationsFragment");
    }

    /**
     * Maps the notification keys (userId, profilePicURL, firstName, lastName) onto the keys
     * ChatActivity reads. A missing picture becomes "". Both block flags start as false.
     */
    private void openChatActivity(Bundle bundle) {
        Bundle bundleChat = new Bundle();
        bundleChat.putString("id", bundle.getString("userId"));
        if (bundle.getString("profilePicURL") != null) {
            bundleChat.putString("userpic", bundle.getString("profilePicURL"));
        } else {
            bundleChat.putString("userpic", "");
        }
        bundleChat.putString("fname", bundle.getString("firstName"));
        bundleChat.putString("lname", bundle.getString("lastName"));
        bundleChat.putBoolean("isBlockedByYou", false);
        bundleChat.putBoolean("isBlockedByOtherUser", false);
        startActivity(new Intent(HomeActivity.this, ChatActivity.class)
                .putExtra("bundle", bundleChat));
        overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "acceptNotify" is false while this screen is in the foreground; onPause sets it back to
        // true.
        Prefs.with(HomeActivity.this).save("acceptNotify", false);
        GeneralFunctions.hideKeyboard(binding.rvHome, HomeActivity.this);
        // Any open inline search is closed when the screen comes back.
        hideSearchUser();
        // On the map page, the map button's click handler is re-run, which resets the bar icons.
        if (binding.vpHome != null && binding.vpHome.getCurrentItem() == 1)
            binding.layout.ivMaps.callOnClick();

    }

    /**
     * Closes the inline search. searchFlag is cleared before the text is emptied, so the watcher
     * ignores the setText(""). The full match list is then reloaded.
     */
    private void hideSearchUser() {
        if (searchFlag) {
            searchFlag = false;
            binding.ivLogo.setVisibility(View.VISIBLE);
            binding.rlSearchUser.setVisibility(View.GONE);
            binding.etSearch.setText("");
            if (matchRequestFragment != null)
                matchRequestFragment.searchUserList();
        }
    }

    /**
     * Uses the toolbar's navigation icon as a search button.
     */
    private void setUpToolBar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(HomeActivity.this, R.drawable.ic_search));
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs only when no profile page exists or its checkEditModeOn() returns
                    // true. The same check gates the bar clicks and the menu items.
                    if (imageUploadFrag == null || imageUploadFrag.checkEditModeOn()) {
                        // On the match-request page, the button toggles the inline search bar. On
                        // the other pages, it opens SearchActivity with the last saved
                        // coordinates.
                        if (binding.vpHome.getCurrentItem() == 2) {
                            if (!searchFlag) {
                                searchFlag = true;
                                binding.ivLogo.setVisibility(View.GONE);
                                binding.etSearch.setText("");
                                binding.rlSearchUser.setVisibility(View.VISIBLE);
                            } else {
                                GeneralFunctions.hideKeyboard(binding.rvHome, HomeActivity.this);
                                hideSearchUser();
                            }
                        } else {
                            startActivity(new Intent(HomeActivity.this, SearchActivity.class)
                                    .putExtra("lat", latitude)
                                    .putExtra("long", longitude));
                            overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
                        }
                    }

                }
            });
        }
    }

    private void setUpTextWatcher() {
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the first change comes from clearing the field when search opens
                if (searchFlag && flagFirstSearch) {
                    // Non-empty text starts a server search. Text that is empty once trimmed
                    // restores the full list.
                    if (!s.toString().trim().isEmpty()) {
                        apiUserSearch();
                    } else if (matchRequestFragment != null) {
                        matchRequestFragment.searchUserList();
                    }
                }
                // Set after the first change ever seen, and never cleared in this class.
                flagFirstSearch = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Searches users by the trimmed text in etSearch. Each keystroke starts its own request.
     */
    private void apiUserSearch() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The map keeps the text that was sent, so the reply can be compared with the current
        // field. Example: a reply for "an" that arrives while the field shows "ann" is dropped.
        hashMap.put("name", "" + binding.etSearch.getText().toString().trim());
        final Call<PojoAcceptedAndPendingFan> call = RestClient.getModalApiService(HomeActivity.this).searchUser(hashMap);
        call.enqueue(new Callback<PojoAcceptedAndPendingFan>() {
            @Override
            public void onResponse(Call<PojoAcceptedAndPendingFan> call, Response<PojoAcceptedAndPendingFan> response) {
                PojoAcceptedAndPendingFan pojoGetAcceptedAndPendingFan = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(pojoGetAcceptedAndPendingFan);
                Log.e("value", "" + value);

                // A reply for text that has changed since is dropped, so it can't replace newer
                // results.
                if (!hashMap.get("name").equals(binding.etSearch.getText().toString().trim())) {
                    return;
                } else if (response.code() == 200 || response.code() == 201) {
                    // The reply's pending and accepted lists replace the match page's list. A
                    // reply with any other status goes to ErrorCodes.
                    if (matchRequestFragment != null) {
                        matchRequestFragment.searchUserList(pojoGetAcceptedAndPendingFan.acceptedAndPending.pending, pojoGetAcceptedAndPendingFan.acceptedAndPending.accepted);
                    }
                } else {
                    ErrorCodes.checkCode(HomeActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoAcceptedAndPendingFan> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    /**
     * All three bar buttons go to onClick, where the view id picks the page.
     */
    private void setListeners() {
        binding.layout.ivMaps.setOnClickListener(this);
        binding.layout.rlFeed.setOnClickListener(this);
        binding.layout.ivUserProfile.setOnClickListener(this);
    }

    @Override
    public void init() {
        // Zone state left over from an earlier run is cleared, so brInZone starts as not joined.
        Prefs.with(HomeActivity.this).save("inZone", false);
        Prefs.with(HomeActivity.this).save("zoneId", "");
        Prefs.with(HomeActivity.this).save("intersectingZoneList", new ArrayList<Zone>());
        // Only the GPSTrackerNew constructor is called here, with this activity; no reference to
        // it is kept.
        new GPSTrackerNew(HomeActivity.this);
        apiTokenUpdate();
        loginData = Prefs.with(this).getObject("loginData", Profile.class);
        MyApplication app = (MyApplication) getApplication();
        mSocket = app.getSocket();
        // The socket comes from the application and is shared. It is connected here only if it
        // isn't already, because sendUserList emits on it.
        if (!mSocket.connected()) {
            mSocket.connect();
        }
        // The page list must be filled before the adapter is built, because addFragments sets the
        // page positions.
        addFragments();
        commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentsList);
        binding.vpHome.setAdapter(commonPagerAdapter);
        // A limit of 3 is more than the two neighbours a three-page pager needs, so no page is
        // destroyed when the user swipes away from it.
        binding.vpHome.setOffscreenPageLimit(3);
        binding.vpHome.setCurrentItem(1);
        binding.layout.ivMaps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_worldmap));
        // The pages are read back by position: 0 is the profile page, 2 the match requests.
        // Position 1 is read here as MapsFragment and elsewhere as ClusteringFragment.
        mapsFragment = (MapsFragment) commonPagerAdapter.getItem(1);
        imageUploadFrag = (SignUpImageUploadFragment) commonPagerAdapter.getItem(0);
        matchRequestFragment = (MatchRequestFragment) commonPagerAdapter.getItem(2);

        // A swipe is turned into the matching bar click, so swiping and tapping share onClick's
        // icon and edit-check logic.
        binding.vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // When onClick forces the pager back to page 0, it clears flagClick. This
                        // selection then skips the profile click once and restores the flag.
                        if (flagClick) {
                            binding.layout.ivUserProfile.callOnClick();
                        } else {
                            flagClick = true;
                        }
                        break;
                    case 1:
                        binding.layout.ivMaps.callOnClick();
                        break;
                    case 2:
                        binding.layout.rlFeed.callOnClick();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Marks the screen as no longer in the foreground for the "acceptNotify" flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Prefs.with(this).save("acceptNotify", true);
    }

    /**
     * The order of the three adds fixes the page positions read in init and by the receivers. The
     * profile page gets a "flag" of 1.
     */
    private void addFragments() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        fragmentsList.clear();
        fragmentsList.add(SignUpImageUploadFragment.newInstance(bundle));
        fragmentsList.add(new ClusteringFragment());
        fragmentsList.add(new MatchRequestFragment());
    }

    @Override
    public void onBackPressed() {
        try {
            // While an "errorFrag" fragment is showing, Back goes straight to the exit check. With
            // more than one back-stack entry, Back pops one entry. Otherwise it also goes to the
            // exit check.
            if (getSupportFragmentManager().findFragmentByTag("errorFrag") != null) {
                doubleTapToExit();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                doubleTapToExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first press shows a toast and opens a 2000 ms window. A second press inside that window
     * calls finishAffinity. After the window the flag is reset and the count starts again.
     */
    private void doubleTapToExit() {
        if (flag) {
            finishAffinity();
        } else {
            flag = true;
            Toast.makeText(this, R.string.exit_message, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        // If the profile page's check fails, the tap is undone: flagClick is cleared and the pager
        // jumps to page 0 without animation, so the user stays on the profile page.
        if (imageUploadFrag == null || imageUploadFrag.checkEditModeOn()) {
            binding.rlSearchUser.setVisibility(View.GONE);
            binding.ivLogo.setVisibility(View.VISIBLE);
            switch (view.getId()) {
                case R.id.ivMaps:
                    deselectFragment();
                    binding.vpHome.setCurrentItem(1);
                    binding.layout.ivMaps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_worldmap));
                    break;
                case R.id.rlFeed:
                    // The search bar was hidden just above. It is shown again only on the
                    // match-request page, and only if search is open.
                    if (searchFlag) {
                        binding.rlSearchUser.setVisibility(View.VISIBLE);
                        binding.ivLogo.setVisibility(View.GONE);
                    }
                    deselectFragment();
                    binding.vpHome.setCurrentItem(2);
                    binding.layout.ivFeed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_feed_copy));
                    break;
                case R.id.ivUserProfile:
                    deselectFragment();
                    binding.vpHome.setCurrentItem(0);
                    binding.layout.ivUserProfile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_active_users));
                    // Tapping the profile button also sends "refresh" with flag 1, which brRefresh
                    // turns into a reload of the match list.
                    sendBroadcast(new Intent("refresh").putExtra("flag", 1));
                    break;
            }
        } else {
            flagClick = false;
            binding.vpHome.setCurrentItem(0, false);
        }
    }

    //Api join Zone
    public void apiAddZoneActivity(final String zoneId) {
        // The loading flag is raised before the empty-id check. An empty id sends no request.
        flagZoneLoading = true;
        if (!zoneId.isEmpty()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("zoneId", zoneId);

            final Call<PojoZoneActivity> call = RestClient.getModalApiService(HomeActivity.this).getZoneActivity(hashMap);
            call.enqueue(new Callback<PojoZoneActivity>() {
                @Override
                public void onResponse(Call<PojoZoneActivity> call, Response<PojoZoneActivity> response) {
                    PojoZoneActivity pojoZoneActivity = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(pojoZoneActivity);
                    Log.e("value", "" + value);

                    // On 200 or 201 the zone counts as joined: inZone and zoneId are stored before
                    // the map updates, and the user markers are rebuilt.
                    if (response.code() == 200 || response.code() == 201) {
                        Prefs.with(HomeActivity.this).save("inZone", true);
                        Prefs.with(HomeActivity.this).save("zoneId", zoneId);
                        if (mapsFragment != null)
                            mapsFragment.updateCurrentZone(true, pojoZoneActivity.data);
                        zoneName = pojoZoneActivity.data.zoneName;
                        // Set here on the main thread, so no receiver changes the lists once the
                        // reload is under way.
                        flagUsersLoading = true;
                        // LongOperation replaces markerDetails, markerUserIdList and userList with
                        // the users in the reply.
                        new LongOperation(pojoZoneActivity.data).execute();
                    } else {
                        ErrorCodes.checkCode(HomeActivity.this, response.code(), response.errorBody());
                    }
                    // Lowered on both the success and the error path; onFailure lowers it too.
                    flagZoneLoading = false;
                }

                @Override
                public void onFailure(Call<PojoZoneActivity> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                    flagZoneLoading = false;
                }
            });
        }
    }

    /**
     * Switches all three bar icons to their off state. Each onClick case then switches its own
     * icon on.
     */
    private void deselectFragment() {
        binding.layout.ivMaps.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_worldmapoff));
        binding.layout.ivFeed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_feed));
        binding.layout.ivUserProfile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_profileoff));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Account settings and log-out are allowed only when the profile page's check passes.
     * Otherwise the item goes to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.itemAccountSettings:
                if (imageUploadFrag == null || imageUploadFrag.checkEditModeOn()) {
                    startSettingsActivity(0);
                } else {
                    result = super.onOptionsItemSelected(item);
                }
                break;
            case R.id.itemLogOut:
                if (imageUploadFrag == null || imageUploadFrag.checkEditModeOn()) {
                    showLogoutDialog();
                } else {
                    result = super.onOptionsItemSelected(item);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The "settings" extra tells SettingsActivity which section to open; this class always passes
     * 0.
     */
    private void startSettingsActivity(int settings) {
        startActivity(new Intent(HomeActivity.this, SettingsActivity.class).putExtra("settings", settings));
        overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
    }

    //Api logout
    private void apiLogOut() {
        // The loading dialog is dismissed on both the response and the failure path.
        LoadingBox.showLoadingDialog(this);
        final Call<PojoSuccess> call = RestClient.getModalApiService(this).logOut();
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                PojoSuccess pojoSuccess = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(pojoSuccess);
                Log.e("value", "" + value);
                LoadingBox.dismissLoadingDialog();
                // Only a 200 or 201 reply runs DialogAll.logOut. Other codes go to ErrorCodes.
                if (response.code() == 200 || response.code() == 201) {
                    new DialogAll(HomeActivity.this).logOut();
                } else {
                    ErrorCodes.checkCode(HomeActivity.this, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    /**
     * Confirming "yes" checks the network first. With no connection, the no-internet dialog is
     * shown and no logout request is sent.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertDialog.setMessage(getString(R.string.logout_message));
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!GeneralFunctions.isConnectedToNetwork(HomeActivity.this, false)) {
                    new DialogAll(HomeActivity.this).showNoInternetDialog();
                } else {
                    apiLogOut();
                }
            }
        });
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification delivered to this running screen reloads the match list before routing
        // the bundle, like the onCreate path.
        if (intent.hasExtra("data")) {
            refreshApis(1);
            setNotificationPage(intent);
        }
    }

    /**
     * Scans zoneList for a zone whose _id equals zoneId and stops at the first match. An empty
     * list returns false. Example: zones with ids A and B and zoneId "B" return true; "C" returns
     * false.
     */
    public Boolean checkIdExist(List<Zone> zoneList, String zoneId) {
        Boolean found = false;

        for (Zone zone : zoneList) {
            if (zone._id.equals(zoneId)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Receivers are unregistered and Prefs reset inside one try block, and any exception
            // is printed.
            if (chatActivity != null)
                chatActivity.disconnectSocket();
            unregisterReceiver(brInZone);
            unregisterReceiver(brTotalZone);
            unregisterReceiver(brNotInZone);
            unregisterReceiver(brUpdateLocation);
            unregisterReceiver(brRefresh);
            unregisterReceiver(brCongratulations);
            unregisterReceiver(brRequest);
            unregisterReceiver(brUpdateActiveUsers);
            unregisterReceiver(brBlockDeleteByAdmin);
            unregisterReceiver(brGenderChange);
            unregisterReceiver(brUpdateExitZone);

            // Clears serviceStarted and the three zone keys, so the next launch does not inherit a
            // joined zone.
            Prefs.with(getApplicationContext()).save("serviceStarted", false);
            Prefs.with(HomeActivity.this).save("inZone", false);
            Prefs.with(HomeActivity.this).save("zoneId", "");
            Prefs.with(HomeActivity.this).save("intersectingZoneList", new ArrayList<Zone>());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the coordinates for the search button. apiCheckCurrentZone takes its own arguments
     * and does not read these fields.
     */
    public void saveLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * performClick goes through onClick, so the edit check and the page switch to 0 still apply.
     */
    public void setMyProfile() {
        binding.layout.ivUserProfile.performClick();
    }

    /**
     * 0 reloads zones, 1 reloads the match list, and 2 does both, but only when both pages are
     * set. Any other value does nothing.
     */
    public void refreshApis(int flag) {
        switch (flag) {
            case 0:
                if (mapsFragment != null)
                    mapsFragment.addZones();
                break;
            case 1:
                if (matchRequestFragment != null)
                    matchRequestFragment.searchUserList();
                break;
            case 2:
                // Flag 2 does nothing unless both page references are non-null.
                if (mapsFragment != null && matchRequestFragment != null) {
                    mapsFragment.addZones();
                    matchRequestFragment.searchUserList();
                }
                break;
        }
    }

    /**
     * Empties the user cluster manager and redraws it. markerDetails and markerUserIdList keep
     * their entries.
     */
    public void clearClusterMarkers() {
        isCustered = true;
        ClusteringFragment clusteringFragment = (ClusteringFragment) commonPagerAdapter.getItem(1);
        if (clusteringFragment != null && clusteringFragment.mClusterManager != null) {
            clusteringFragment.mClusterManager.clearItems();
            clusteringFragment.mClusterManager.cluster();
        }
    }

    /**
     * Same as clearClusterMarkers, but for the zone cluster manager.
     */
    public void clearClusterZoneMarkers() {
        isCustered = true;
        ClusteringFragment clusteringFragment = (ClusteringFragment) commonPagerAdapter.getItem(1);
        if (clusteringFragment != null && clusteringFragment.mZoneClusterManager != null) {
            clusteringFragment.mZoneClusterManager.clearItems();
            clusteringFragment.mZoneClusterManager.cluster();
        }
    }

    /**
     * The badge is hidden only for the exact string "0". Example: "3" shows "3", and "0" hides the
     * badge.
     */
    public void setChatCount(String pendingCount) {
        if (!pendingCount.equals("0")) {
            binding.layout.tvNotificationsCount.setVisibility(View.VISIBLE);
            binding.layout.tvNotificationsCount.setText(pendingCount);
        } else {
            binding.layout.tvNotificationsCount.setVisibility(View.GONE);
        }
    }

    /**
     * The Facebook callbacks are required by the interface and do nothing on this screen.
     */
    @Override
    public void onFbLoginSuccess() {

    }

    @Override
    public void onFbLoginCancel() {

    }

    @Override
    public void onFbLoginError(FacebookException exception) {

    }

    @Override
    public void onGetprofileSuccess(JSONObject object, GraphResponse response) {

    }

    @Override
    public void onGetProfileImagesSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onGetProfileLikesSuccess(JSONObject jsonObject) {
        Log.e("", "onGetProfileLikesSuccess: " + jsonObject.toString());
    }

    /**
     * Runs the profile page's Save or Cancel button click handler, depending on save. It does
     * nothing before the page is set.
     */
    public void saveProfile(boolean save) {
        if (imageUploadFrag != null) {
            if (save) {
                imageUploadFrag.binding.tvSave.callOnClick();
            } else {
                imageUploadFrag.binding.tvCancel.callOnClick();
            }
        }
    }

    /**
     * Emits "getActiveUserList" on the socket with the zone's user ids and the stored zoneId.
     */
    private void sendUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // userList is serialized by Gson into a string, so "userIdarray" holds a JSON string.
            // Example: ids a and b give the value ["a","b"] as text, not a nested array.
            jsonObject.put("userIdarray", new Gson().toJson(userList));
            jsonObject.put("zoneId", Prefs.with(HomeActivity.this).getString("zoneId", ""));
            mSocket.emit("getActiveUserList", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a user marker and returns it, or returns null for a user who hides their location. It
     * blocks on an image download, so callers run it in an AsyncTask's doInBackground.
     */
    private MarkerDetail addActiveUser(UserDatum item) {
        MarkerDetail markerDetail = null;
        // A hidden user gets no marker and is not added to either list.
        if (!item.hideLocation) {
            markerDetail = new MarkerDetail();
            String picUrl = "";
            Bitmap theBitmap = null;

            try {
                // Only the first picture's thumbnail is used. With no pictures, picUrl stays "".
                if (item.profilePicURL != null && !item.profilePicURL.isEmpty()) {
                    picUrl = item.profilePicURL.get(0).thumbnail;
                }
                // blocking load; called from background tasks only
                theBitmap = Glide.
                        with(getApplicationContext()).
                        load(picUrl).
                        asBitmap().
                        into(48, 48).
                        get();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            } catch (final ExecutionException e) {
                e.printStackTrace();
            }
            // The downloaded image is used as a circular icon only when there is a URL and the
            // load produced a bitmap. Otherwise a square placeholder is used, with
            // setCircular(false).
            if (!picUrl.isEmpty() && theBitmap != null) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), theBitmap);
                circularBitmapDrawable.setCircular(true);
                markerDetail.profilePhoto = circularBitmapDrawable;
            } else {
                Bitmap icon;
                if (item.gender.equals("MALE")) {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_placeholder);
                } else {
                    icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile_placeholder);
                }
                RoundedBitmapDrawable circularBitmapDrawableicon = RoundedBitmapDrawableFactory.create(getResources(), icon);
                circularBitmapDrawableicon.setCircular(false);
                markerDetail.profilePhoto = circularBitmapDrawableicon;
            }
            // Type 1 marks a user marker; zone markers set isZone instead.
            markerDetail._id = item._id;
            markerDetail.type = 1;
            markerDetail.firstName = item.firstName;
            markerDetail.lastName = item.lastName;
            markerDetail.dob = item.dob;
            markerDetail.gender = item.gender;
            markerDetail.zoneName = zoneName;
            markerDetail.profilePicURL = item.profilePicURL;
            // currentLocation is stored as [longitude, latitude]
            markerDetail.mPosition = new LatLng(item.currentLocation.get(1).floatValue(), item.currentLocation.get(0).floatValue());
            // Appended to both lists in one step, which keeps the parallel indexes aligned for the
            // remove path.
            markerDetails.add(markerDetail);
            markerUserIdList.add(markerDetail._id);
        }
        return markerDetail;
    }

    /**
     * Asks the server which zones contain a point and turns the answer into a broadcast for
     * brInZone or brNotInZone.
     */
    public void apiCheckCurrentZone(double latitude, double longitude) {
        // Only the exact point (0, 0) is treated as having no location. Example: latitude 0 with
        // longitude 5 still sends a request.
        if (longitude != 0 || latitude != 0) {
            HashMap<String, Double> hashMap = new HashMap<>();
            hashMap.put("lat", latitude);
            hashMap.put("long", longitude);

            // The previous check is cancelled, so only the newest request reaches onResponse.
            if (call != null)
                call.cancel();
            call = RestClient.getModalApiService(HomeActivity.this).checkCurrentZone(hashMap);
            call.enqueue(new Callback<PojoGetCurrentZone>() {
                @Override
                public void onResponse(Call<PojoGetCurrentZone> call, Response<PojoGetCurrentZone> response) {
                    PojoGetCurrentZone pojoGetCurrentZone = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(pojoGetCurrentZone);
                    Log.e("value", "" + value);
                    if (response.code() == 200 || response.code() == 201) {
                        // 200 or 201 sends the reply's zones as "inzone"/"zoneList". A 400 means
                        // no zone and sends "notinzone". Any other code is only logged.
                        sendBroadcast(new Intent("inzone")
                                .putParcelableArrayListExtra("zoneList", pojoGetCurrentZone.zone));
                        Log.d(TAG, "Service -  in some zone");
                    } else {
                        if (response.code() == 400) {
                            sendBroadcast(new Intent("notinzone"));
                            Log.d(TAG, "Service - not in any zone");
                        } else {
                            Log.d(TAG, "onResponse: " + response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetCurrentZone> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                }
            });
        } else {
            Log.d(TAG, "apiCheckCurrentZone Service: location not found");
        }
    }

    /**
     * Sends the device's push token to the server. This needs a stored profile with an access
     * token and a non-null Firebase token.
     */
    public void apiTokenUpdate() {
        Profile loginData = Prefs.with(getApplicationContext()).getObject("loginData", Profile.class);
        String refreshedToken = Prefs.with(HomeActivity.this).getString("pushToken", "");
        // The condition requires the Firebase token to be non-null. It also needs that token or
        // the stored "pushToken" to be non-empty.
        if (loginData != null && !loginData.accessToken.isEmpty() && FirebaseInstanceId.getInstance().getToken() != null && (!FirebaseInstanceId.getInstance().getToken().isEmpty() || !refreshedToken.isEmpty())) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The stored "pushToken" wins when it is set. Example: "" stored with a Firebase token
            // "x" sends "x".
            hashMap.put("deviceToken", refreshedToken.isEmpty() ? FirebaseInstanceId.getInstance().getToken() : refreshedToken);
            hashMap.put("deviceType", "ANDROID");
            final Call<PojoSuccess> call = RestClient.getModalApiService(this).updateDeviceToken(hashMap);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    PojoSuccess pojoSuccess = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(pojoSuccess);
                    Log.e("value", "" + value);
                    if (response.code() == 200 || response.code() == 201) {
                        Log.d(TAG, "onResponse: Token updated");
                    } else {
                        Log.e(TAG, "onResponse: ERROR TOKEN");
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                }
            });
        }
    }

    /**
     * Shows the block/delete dialog unless one with the same tag is already attached.
     */
    public void openBlockDialog() {
        BlockDeleteByAdminFragment blockDeleteByAdminFragment = new BlockDeleteByAdminFragment();
        if (getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment") == null) {
            blockDeleteByAdminFragment.show(getSupportFragmentManager(), "blockDeleteByAdminFragment");
        }
    }

    /**
     * Adds one user marker from the "add" broadcast. The marker is built in the background and
     * placed on the map on the main thread.
     */
    private class AddActiveuser extends AsyncTask<String, Void, String> {
        private final UserDatum userDatum;
        private MarkerDetail markerDetail;

        AddActiveuser(UserDatum userDatum) {
            this.userDatum = userDatum;
        }

        @Override
        protected String doInBackground(String... params) {
            // The hideLocation check is also in addActiveUser. Here it also means markerDetail
            // stays null for a hidden user.
            if (getApplicationContext() != null && !userDatum.hideLocation) {
                markerDetail = addActiveUser(userDatum);

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the cluster manager can be changed safely. Nothing is
            // added if the page, the manager or the marker is missing.
            ClusteringFragment clusteringFragment = (ClusteringFragment) commonPagerAdapter.getItem(1);
            if (clusteringFragment != null && clusteringFragment.mClusterManager != null && markerDetail != null && !userDatum.hideLocation) {
                clusteringFragment.mClusterManager.addItem(markerDetail);
                clusteringFragment.mClusterManager.cluster();
            }
            // Cleared even when no marker was built, so the next "add" broadcast is accepted.
            flagUserUpdating = false;
        }

    }

    /**
     * Rebuilds all user markers for a newly joined zone. apiAddZoneActivity raises
     * flagUsersLoading before starting it, and it is lowered again in onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private final List<UserDatum> userDatumList;

        LongOperation(Data data) {
            userDatumList = data.userData;
        }

        @Override
        protected String doInBackground(String... params) {
            // All three lists are cleared and refilled together. userList gets every id, while
            // markers are built only for users who don't hide their location.
            if (getApplicationContext() != null) {
                markerDetails.clear();
                markerUserIdList.clear();
                userList.clear();
                for (final UserDatum item : userDatumList) {
                    userList.add(item._id);
                    if (!item.hideLocation) {
                        addActiveUser(item);
                    }
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The rebuilt list goes to the map in one call, after which single-user adds and
            // removes are accepted again.
            if (mapsFragment != null)
                mapsFragment.startUserCluster(markerDetails);
            flagUsersLoading = false;
            // The socket message is skipped when the zone has no users.
            if (!userList.isEmpty()) {
                sendUserList();
            }
        }
    }
}
