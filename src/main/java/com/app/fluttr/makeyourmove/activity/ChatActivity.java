/*
 * Runs a chat screen that hosts a ChatFragment, and also serves as a socket helper that turns
 * server events into in-app broadcasts. When Android launches it, onCreate inflates the layout,
 * sets up the toolbar, registers the "request" and "congratulations" receivers and adds the chat
 * fragment; onDestroy undoes the receivers. When it is built with the Activity constructor,
 * setUpSocket attaches listeners to the socket from MyApplication, authenticates it, and then asks
 * for the pending chat count; disconnectSocket removes those listeners again. Each listener moves
 * to the UI thread, compares ids against loginData._id and the Prefs keys "zoneId" and "inZone",
 * and then sends package-scoped broadcasts through the supplied activity `act`.
 */
package com.app.fluttr.makeyourmove.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ActivityChatBinding;
import com.app.fluttr.makeyourmove.dialogfragment.CongratulationsFragment;
import com.app.fluttr.makeyourmove.dialogfragment.RequestFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.fragment.ChatFragment;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChatActivity extends BaseActivity {

    /**
     * Set in onCreate; setUpToolBar and onBackPressed read its toolbar and flcontainer, so neither
     * may run before setContentView.
     */
    private ActivityChatBinding binding;
    /**
     * Filled only by setUpSocket from the "loginData" preference; every socket listener compares
     * incoming ids against its _id, so it stays null for an instance made by the no-arg
     * constructor.
     */
    private Profile loginData;
    /**
     * Taken from MyApplication in setUpSocket; the listener fields below are attached to it there
     * and detached in disconnectSocket.
     */
    private Socket mSocket;
    /**
     * flagError is set by onSocketError on a 400 status and makes getPendingChat ignore further
     * counts; nothing here clears it again.
     */
    public boolean flagUpdate = false, flagError;
    /**
     * Tracks the socket's state as seen by onConnect and onDisconnect; it is public so other code
     * can read it.
     */
    public boolean isConnected = false;
    private static final String TAG = "CHAT";
    /**
     * The activity supplied to the socket constructor; it provides the context for Prefs,
     * broadcasts and dialogs, and getPendingChat casts it to HomeActivity.
     */
    private Activity act;

    /**
     * Used when Android creates the screen; it sets neither act nor the socket, so only the UI
     * half of the class is active.
     */
    public ChatActivity(){

    }

    /**
     * Builds a socket helper rather than a visible screen: act must be non-null, its Application
     * must be a MyApplication, and a profile must already be saved under "loginData", because
     * setUpSocket reads its accessToken straight away.
     */
    public ChatActivity (Activity activity){
        this.act = activity;
        setUpSocket();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before setUpToolBar, which reads binding.toolbar.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_chat);
        setUpToolBar();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver will throw for a receiver that was never registered.
        registerReceivers();
        // A recreated activity keeps the chat screen it restores.
        if (savedInstanceState == null)
            GeneralFunctions.replaceFragment(getSupportFragmentManager(), ChatFragment.newInstance(getIntent().getBundleExtra("bundle")), "chatFrag", R.id.flcontainer, true);
    }

    /**
     * Both receivers open a dialog fragment with the "bundle" extra of the incoming intent.
     */
    private void registerReceivers() {
        registerReceiver(brCongratulations, new IntentFilter("congratulations"));
        registerReceiver(brRequest, new IntentFilter("request"));
    }

    /**
     * Order matters: the socket is connected if needed, the profile is loaded, every listener is
     * attached, userAuth is sent with the token, and only then is the pending count requested
     * after a delay. Each instance attaches its own listener objects, so off() in disconnectSocket
     * removes only this instance's handlers.
     */
    private void setUpSocket() {
        MyApplication app = (MyApplication) act.getApplication();
        mSocket = app.getSocket();

        // Calls connect only when the socket is not already connected, so a live connection is
        // reused.
        if (!mSocket.connected()) {
            mSocket.connect();
        }
        loginData = Prefs.with(act).getObject("loginData",Profile.class);

        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        // Connect errors and connect timeouts share one handler, which retries the connection.
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        // Server-defined events; each name here must match an off() call in disconnectSocket.
        mSocket.on("socketError", onSocketError);
        mSocket.on("getPendingChat", getPendingChat);
        mSocket.on("BlockByUser", blockByUser);
        mSocket.on("DeletedByUser", deletedByUser);
        mSocket.on("BlockByAdmin", blockByAdmin);
        mSocket.on("DeleteUserByAdmin", deleteUserByAdmin);
        mSocket.on("DeleteZoneByAdmin", deleteZoneByAdmin);
        mSocket.on("ExitZone", ExitZone);
        mSocket.on("EnterZone", EnterZone);
        mSocket.on("hideLocation", hideLocation);
        mSocket.on("unHideLocation", unHideLocation);
        mSocket.on("IntrestedInUsersUpdate", IntrestedInUsersUpdate);

        try {
            if (mSocket != null) {
                JSONObject jsonObject = new JSONObject();
                // loginData is dereferenced here with no null check, so a missing stored profile
                // fails at this point.
                jsonObject.put("accessToken", loginData.accessToken);
                mSocket.emit("userAuth", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Handler binds to the calling thread's Looper, and the request waits 2000 ms after
        // setup; the reply comes back through the getPendingChat listener, not through a return
        // value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePendingChat();
            }
        }, 2000);

    }

    /**
     * Asks the server for this user's pending chat count; it does nothing when the socket or the
     * profile is missing. The block and delete listeners also call it so the count is refreshed.
     */
    private void updatePendingChat() {
        try {
            if (mSocket != null) {
                if (loginData != null) {
                    JSONObject object = new JSONObject();
                    object.put("userId", loginData._id);
                    mSocket.emit("getPendingChat", object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is hidden and a custom back icon is set; the navigation click goes through
     * onBackPressed, so the toolbar arrow and the system back key behave the same way.
     */
    private void setUpToolBar(){
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Hides the keyboard first, then pops a fragment while more than one back-stack entry exists;
     * with a count of 1 it finishes the activity instead of popping that last entry. Any exception
     * is only logged.
     */
    @Override
    public void onBackPressed() {
        try{
            GeneralFunctions.hideKeyboard(binding.flcontainer, this);
            if(getSupportFragmentManager().getBackStackEntryCount() > 1){
                getSupportFragmentManager().popBackStack();
            }else{
                finish();
                // Must come right after finish() so the slide-right exit animation replaces the
                // default one.
                overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Socket.IO client calls listeners off the main thread, so the flag is updated inside
     * runOnUiThread, just as every other listener here does its work.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    }
                }
            });
        }
    };

    /**
     * Clears isConnected and asks the socket to connect again, so while this listener is attached
     * any disconnect is followed by an immediate reconnect attempt.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "disconnected");
                    isConnected = false;
                    if (mSocket != null) {
                        mSocket.connect();
                    }

                }
            });
        }
    };

    /**
     * Logs the error and calls connect again; it handles both the error and the timeout events
     * registered in setUpSocket.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Error connecting");
                    if (mSocket != null) {
                        mSocket.connect();
                    }
                }
            });
        }
    };

    /**
     * Steps in order: emit the disconnect event name, send ExitZone if the user is in a stored
     * zone, close the socket, then detach every listener. ExitZone goes out before disconnect() so
     * it is sent while the socket is still open.
     */
    public void disconnectSocket() {
        if (mSocket != null) {
            mSocket.emit(Socket.EVENT_DISCONNECT);
            // Both checks are needed: with a stored zoneId of "" or with "inZone" false, no
            // ExitZone is sent.
            if (!Prefs.with(act).getString("zoneId", "").isEmpty() && Prefs.with(act).getBoolean("inZone", false)) {
                try {
                    mSocket.emit("ExitZone", new JSONObject().put("userId", loginData._id)
                            .put("zoneId", Prefs.with(act).getString("zoneId", "")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mSocket.disconnect();
            // These off() calls mirror the on() calls in setUpSocket one for one; an event added
            // there needs its removal here too, or its handler stays attached.
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off("getPendingChat", getPendingChat);
            mSocket.off("socketError", onSocketError);
            mSocket.off("BlockByAdmin", blockByAdmin);
            mSocket.off("DeleteUserByAdmin", deleteUserByAdmin);
            mSocket.off("DeleteZoneByAdmin", deleteZoneByAdmin);
            mSocket.off("BlockByUser", blockByUser);
            mSocket.off("DeletedByUser", deletedByUser);
            mSocket.off("ExitZone", ExitZone);
            mSocket.off("EnterZone", EnterZone);
            mSocket.off("hideLocation", hideLocation);
            mSocket.off("unHideLocation", unHideLocation);
            mSocket.off("IntrestedInUsersUpdate", IntrestedInUsersUpdate);
        }
    }

    /**
     * args[0] must be a JSONObject carrying "statusCode". Only 400 has an effect: it sets
     * flagError and shows the login-expired dialog through act. A missing key is logged as a
     * JSONException.
     */
    private Emitter.Listener onSocketError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        int reponseCode = jsonObject.getInt("statusCode");
                        if (reponseCode == 400) {
                            flagError = true;
                            if (act != null) {
                                DialogAll dialogAll = new DialogAll(act);
                                dialogAll.loginExpiredDialog();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Before the receivers are removed, it tells the rest of the app to refresh with flag 1;
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent("refresh").putExtra("flag", 1).setPackage(getPackageName()));
        unregisterReceiver(brCongratulations);
        unregisterReceiver(brRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Account settings opens SettingsActivity with settings value 0, and log out asks for
     * confirmation first; it returns true for these two items and lets super handle any other id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.itemAccountSettings:
                startSettingsActivity(0);
                break;
            case R.id.itemLogOut:
                showLogoutDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The int is sent as the "settings" extra; the slide-left transition applies to the activity
     * that is opening.
     */
    private void startSettingsActivity(int settings) {
        startActivity(new Intent(this, SettingsActivity.class)
                .putExtra("settings", settings));
        overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
    }

    /**
     * "Yes" checks network access first and shows the no-internet dialog when offline, so
     * apiLogOut runs only when a connection is reported; "no" just cancels the dialog.
     */
    private void showLogoutDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom));
        alertDialog.setMessage(getString(R.string.logout_message));

        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!GeneralFunctions.isConnectedToNetwork(ChatActivity.this, false)) {
                    DialogAll dialogAll = new DialogAll(ChatActivity.this);
                    dialogAll.showNoInternetDialog();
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

    /*Api Hit for LogOut*/
    private void apiLogOut() {
        // The loading box shown here is dismissed in both onResponse and onFailure, so every path
        // closes it.
        LoadingBox.showLoadingDialog(this);
        Call<PojoSuccess> call = RestClient.getModalApiService(this).logOut();
        call.enqueue(new retrofit2.Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                // For a non-2xx response body() is null, and Gson turns it into the string "null"
                // just for the log line.
                PojoSuccess pojoSuccess = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(pojoSuccess);
                Log.e("value", "" + value);
                LoadingBox.dismissLoadingDialog();
                // Only 200 and 201 count as success and run the local logout through DialogAll;
                // any other code, with its error body, goes to ErrorCodes.checkCode.
                if (response.code() == 200 || response.code() == 201) {
                    DialogAll dialogAll = new DialogAll(ChatActivity.this);
                    dialogAll.logOut();
                } else {
                    ErrorCodes.checkCode(ChatActivity.this, response.code(), response.errorBody());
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
     * Closes any open request, congratulations or "userProfileDialog" fragment before showing a
     * new RequestFragment under the "RequestFragment" tag, so at most one of these three dialogs
     * is on screen. The tags must match the ones used when those fragments were shown.
     */
    private void openRequestDialog(Bundle bundle) {
        RequestFragment requestFragment = RequestFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("RequestFragment") != null) {
            RequestFragment fragment = (RequestFragment) getSupportFragmentManager()
                    .findFragmentByTag("RequestFragment");
            fragment.dismiss();
        }
        CongratulationsFragment congratulationsFragment = (CongratulationsFragment) getSupportFragmentManager()
                .findFragmentByTag("CongratulationsFragment");
        if (congratulationsFragment != null) {
            congratulationsFragment.dismiss();
        }
        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null) {
            userProfileDialogFragment.dismiss();
        }
        requestFragment.show(getSupportFragmentManager(), "RequestFragment");
    }

    /**
     * Same as openRequestDialog with the roles swapped: any existing congratulations, profile or
     * request dialog is dismissed, then the new one is shown under "CongratulationsFragment".
     */
    private void openCongratulationsFragment(Bundle bundle) {
        CongratulationsFragment congratulationsFragment = CongratulationsFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("CongratulationsFragment") != null) {
            CongratulationsFragment fragment = (CongratulationsFragment) getSupportFragmentManager()
                    .findFragmentByTag("CongratulationsFragment");
            fragment.dismiss();
        }
        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null) {
            userProfileDialogFragment.dismiss();
        }
        RequestFragment requestFragment = (RequestFragment) getSupportFragmentManager()
                .findFragmentByTag("RequestFragment");
        if (requestFragment != null) {
            requestFragment.dismiss();
        }
        congratulationsFragment.show(getSupportFragmentManager(), "CongratulationsFragment");
    }

    /**
     * Ignored once flagError is set. The count applies only when the trimmed "userId" equals the
     * logged-in id; for example {"userId":"u1 ","pendingChatCount":"3"} with _id "u1" calls
     * setChatCount("3"). act must be a HomeActivity, or the cast throws.
     */
    private Emitter.Listener getPendingChat = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!flagError) {
                        JSONObject jsonObject = (JSONObject) args[0];
                        try {
                            String userId = jsonObject.getString("userId");
                            if (userId.trim().equals(loginData._id)) {
                                String pendingCount = jsonObject.getString("pendingChatCount");
                                Log.d(TAG, "pending count: " + pendingCount);
                                ((HomeActivity)act).setChatCount(pendingCount);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    /**
     * If the blocked user is you, "blockDeleteByAdmin" is broadcast. For anyone else, they are
     * removed from the active users when their zoneId matches your stored zone and "inZone" is
     * true, and "matchRequests" is always sent with their id. Ids are compared here without trim.
     */
    private Emitter.Listener blockByAdmin = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String userId = jsonObject.getString("userId");
                        String zoneId = jsonObject.getString("zoneId");
                        if (userId.equals(loginData._id)) {
                            // Only this branch checks act for null; the other broadcasts below use
                            // act directly.
                            if (act != null) {
                                act.sendBroadcast(new Intent("blockDeleteByAdmin").setPackage(act.getPackageName()));
                            }
                        } else {
                            if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                    && Prefs.with(act).getBoolean("inZone", false)) {
                                act.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId",
                                        userId).putExtra("flag", "remove").setPackage(act.getPackageName()));
                            }
                        }

                        if (!userId.equals(loginData._id)) {
                            act.sendBroadcast(new Intent("matchRequests").putExtra("userId", userId)
                                    .setPackage(act.getPackageName()));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Does the same steps as blockByAdmin for an admin deletion: a self match goes to
     * "blockDeleteByAdmin", and any other user is removed from the same zone and sent to
     * "matchRequests".
     */
    private Emitter.Listener deleteUserByAdmin = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String userId = jsonObject.getString("userId");
                        String zoneId = jsonObject.getString("zoneId");
                        if (userId.equals(loginData._id)) {
                            if (act != null) {
                                act.sendBroadcast(new Intent("blockDeleteByAdmin").setPackage(act.getPackageName()));
                            }
                        } else {
                            if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                    && Prefs.with(act).getBoolean("inZone", false)) {
                                act.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId",
                                        userId).putExtra("flag", "remove").setPackage(act.getPackageName()));
                            }
                        }

                        if (!userId.equals(loginData._id)) {
                            act.sendBroadcast(new Intent("matchRequests").putExtra("userId", userId)
                                    .setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Runs only when you are the blocked user. It sends "blockOrDelete" with the blocker's id and
     * flag 1, removes the blocker from the active users whatever the zone, broadcasts refresh with
     * flag 1, and asks again for the pending chat count.
     */
    private Emitter.Listener blockByUser = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String blockedBy = jsonObject.getString("blockedBy");
                        String userId = jsonObject.getString("userId");
                        if (userId.trim().equals(loginData._id)) {
                            act.sendBroadcast(new Intent("blockOrDelete")
                                    .putExtra("blockedByOrDeleteBy", blockedBy)
                                    .putExtra("flag", 1)
                                    .setPackage(act.getPackageName()));
                            act.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId", blockedBy)
                                    .putExtra("flag", "remove")
                                    .setPackage(act.getPackageName()));
                            act.sendBroadcast(new Intent("refresh").putExtra("flag", 1)
                                    .setPackage(act.getPackageName()));
                            updatePendingChat();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Like blockByUser, but "blockOrDelete" carries flag 0 to mark a deletion rather than a block
     * (1), and the sender is not removed from the active users.
     */
    private Emitter.Listener deletedByUser = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String deletedBy = jsonObject.getString("deletedBy");
                        String userId = jsonObject.getString("userId");
                        if (userId.trim().equals(loginData._id)) {
                            act.sendBroadcast(new Intent("blockOrDelete")
                                    .putExtra("blockedByOrDeleteBy", deletedBy)
                                    .putExtra("flag", 0)
                                    .setPackage(act.getPackageName()));
                            act.sendBroadcast(new Intent("refresh").putExtra("flag", 1)
                                    .setPackage(act.getPackageName()));
                            updatePendingChat();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Acts only when the deleted zone equals your stored zone and "inZone" is true; it then
     * broadcasts refresh with flag 0 and leaves Prefs unchanged.
     */
    private Emitter.Listener deleteZoneByAdmin = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String zoneId = jsonObject.getString("zoneId");

                        if (act != null && zoneId.equals(
                                Prefs.with(act).getString("zoneId", "")) &&
                                Prefs.with(act).getBoolean("inZone", false)) {
                            act.sendBroadcast(new Intent("refresh").putExtra("flag", 0)
                                    .setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * The two branches exclude each other. Another user leaving your current zone is removed from
     * the active users, while your own exit sets "inZone" to false, so later zone-checked events
     * are ignored, and broadcasts "updateExitZone".
     */
    private Emitter.Listener ExitZone = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String exitBy = jsonObject.getString("exitBy");
                        String zoneId = jsonObject.getString("zoneId");

                        if (!exitBy.equals(loginData._id)) {
                            if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                    && Prefs.with(act).getBoolean("inZone", false)) {
                                act.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId",
                                        exitBy).putExtra("flag", "remove").setPackage(act.getPackageName()));
                            }
                        }
                        if (exitBy.equals(loginData._id)) {
                            Prefs.with(act).save("inZone", false);
                            act.sendBroadcast(new Intent("updateExitZone").setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Another user in your zone who hides their location is removed with "hide" set to true; an
     * event about yourself is ignored and Prefs is not touched.
     */
    private Emitter.Listener hideLocation = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String exitBy = jsonObject.getString("exitBy");
                        String zoneId = jsonObject.getString("zoneId");

                        if (!exitBy.equals(loginData._id)) {

                            if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                    && Prefs.with(act).getBoolean("inZone", false)) {

                                act.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId",
                                        exitBy).putExtra("flag", "remove").putExtra("hide", true)
                                        .setPackage(act.getPackageName()));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * "userDetails" is passed on as a raw string without parsing, with flag "add". There is no
     * check against your own id, so your own entry is broadcast too whenever the zone matches and
     * "inZone" is true.
     */
    private Emitter.Listener EnterZone = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String userDetails = jsonObject.getString("userDetails");
                        String zoneId = jsonObject.getString("zoneId");

                        if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                && Prefs.with(act).getBoolean("inZone", false)) {
                            act.sendBroadcast(new Intent("updateActiveUsers")
                                    .putExtra("userDetails", userDetails)
                                    .putExtra("flag", "add")
                                    .setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Passes the raw "userDetails" string on as a "genderChange" broadcast, but only for events in
     * your current zone while "inZone" is true.
     */
    private Emitter.Listener IntrestedInUsersUpdate = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String userDetails = jsonObject.getString("userDetails");
                        String zoneId = jsonObject.getString("zoneId");

                        if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                && Prefs.with(act).getBoolean("inZone", false)) {
                            act.sendBroadcast(new Intent("genderChange")
                                    .putExtra("userDetails", userDetails)
                                    .setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * The counterpart of hideLocation: a user in your zone is added back with "hide" false, and
     * the raw "userDetails" string is passed on unparsed.
     */
    private Emitter.Listener unHideLocation = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) args[0];
                    try {
                        String userDetails = jsonObject.getString("userDetails");
                        String zoneId = jsonObject.getString("zoneId");

                        if (Prefs.with(act).getString("zoneId", "").equals(zoneId)
                                && Prefs.with(act).getBoolean("inZone", false)) {
                            act.sendBroadcast(new Intent("updateActiveUsers")
                                    .putExtra("userDetails", userDetails).putExtra("flag", "add")
                                    .putExtra("hide", false)
                                    .setPackage(act.getPackageName()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /*Request Broadcast*/
    private BroadcastReceiver brRequest = new BroadcastReceiver() {
        // Opens the request dialog with the intent's "bundle" extra; any exception while doing so
        // is only logged, so the receiver never crashes the screen.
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

    /*Congratulations Broadcast*/
    private BroadcastReceiver brCongratulations = new BroadcastReceiver() {
        // Opens the congratulations dialog with the intent's "bundle" extra, and logs any
        // exception just as brRequest does.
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
}
