// Stand-in for the Facebook SDK's LoginManager: the sign-in screen answers the fragment with an activity result (cancelled when the run set no "facebook.user"); the registered callback then signs in the FacebookUser.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookUser;

import java.util.Collection;

public final class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback((requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_CODE) return false;
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return true;
            }
            try {
                AccessToken.setCurrentAccessToken(new AccessToken(FacebookUser.read().getString("id")));
            } catch (Exception e) {
                callback.onError(new FacebookException(e.toString()));
                return true;
            }
            callback.onSuccess(new LoginResult());
            return true;
        });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        // No sign-in screen opens and the permissions are ignored: the fragment gets a result at
        // once, cancelled unless the facebook.user property is set.
        final int resultCode = System.getProperty("facebook.user") == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CODE, resultCode, null));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
