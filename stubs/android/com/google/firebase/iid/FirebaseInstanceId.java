// Stand-in for Firebase's FirebaseInstanceId: the push token is made on the device (a random UUID) and kept in its SharedPreferences; a new token is announced to the app's FirebaseInstanceIdService.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        Context context = ActivityThread.currentApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
            context.startService(new Intent(FirebaseInstanceIdService.ACTION).setPackage(context.getPackageName()));
        }
        return token;
    }
}
