// Stand-in for the Facebook SDK's AccessToken: whose sign-in the device holds, kept in the app's SharedPreferences as the SDK does.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE);
    }

    public static AccessToken getCurrentAccessToken() {
        String userId = prefs().getString("userId", null);
        return userId == null ? null : new AccessToken(userId);
    }

    public static void setCurrentAccessToken(AccessToken token) {
        prefs().edit().putString("userId", token == null ? null : token.userId).commit();
    }
}
