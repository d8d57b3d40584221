/*
 * Sets up process-wide state in onCreate: it keeps the application context in a static field for
 * callers without a Context, installs Calligraphy's default font path and font attribute, and
 * registers NetworkChangeReceiver for connectivity broadcasts. The Socket.IO client is built
 * lazily on the first getSocket call, and the same instance is returned afterwards.
 */
package com.app.fluttr.makeyourmove;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.NetworkChangeReceiver;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Holds the application context, the one chat socket and Calligraphy's default font, and
 * listens for network changes.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getContext cannot be relied on before that.
     */
    private static Context context;
    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Gotham-Medium.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return context;
    }

    public Socket getSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(Constants.CHAT_SERVER_URL);
            } catch (URISyntaxException e) {
                // A malformed server URL becomes an unchecked exception here; mSocket stays null,
                // so each later call tries again.
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }
}
