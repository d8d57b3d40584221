/*
 * Reacts to connectivity changes by checking the Wi-Fi and mobile networks.
 */
package com.app.fluttr.makeyourmove.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override

    public void onReceive(final Context context, final Intent intent) {

        // Whether or not a network is available, "connected" is broadcast; only when Wi-Fi or
        // mobile is available does a "refresh" with flag 1 follow.
        ConnectivityManager myConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo myWifiInfo = myConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = myConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device without a given radio reports null for that network type
        if ((myWifiInfo == null || !myWifiInfo.isAvailable()) && (mobileInfo == null || !mobileInfo.isAvailable())) {
            context.sendBroadcast(new Intent("connected"));
        } else {
            Log.d("Network Available ", "Flag No 1");
            context.sendBroadcast(new Intent("connected"));
            // Sent after "connected", so listeners get the refresh signal second.
            context.sendBroadcast(new Intent("refresh").putExtra("flag",1));

        }

    }
}
