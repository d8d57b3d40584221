/*
 * Wraps the Facebook SDK for one listener. The constructor ties this object's CallbackManager to
 * the LoginManager instance, so login outcomes reach the listener's onFbLogin callbacks. Sign-in
 * runs in order: performLogin, then the host fragment passing its activity result to
 * onActivityResult, then the callback. getUserProfile and getImages use the access token that is
 * current when they are called, and hand their JSON to the listener asynchronously.
 */
package com.app.fluttr.makeyourmove.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign-in and Graph requests for a listener. performLogin needs the listener to be a
 * Fragment, whose onActivityResult must be passed on to this object's onActivityResult.
 */
public class FacebookLogin {

    /**
     * Receives every result. performLogin also casts it to Fragment.
     */
    private final FacebookLoginListener listener;
    /**
     * Login outcomes reach the registered callback only after results are fed in through
     * onActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookLogin(final FacebookLoginListener listener) {
        this.listener = listener;
        // LoginManager.getInstance() returns a single shared manager, so this registration is made
        // on shared state.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                listener.onFbLoginSuccess();
            }

            @Override
            public void onCancel() {
                listener.onFbLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFbLoginError(error);
            }
        });
    }

    public void performLogin() {
        // The fragment form sends the login screen's result back to that fragment's
        // onActivityResult. From there it must be forwarded to this object.
        LoginManager.getInstance().logInWithReadPermissions((Fragment) listener,
                Arrays.asList("public_profile", "email", "user_birthday", "user_gender", "user_age_range", "user_photos"));
    }

    public static void perFormLogout() {
        // Static, so DialogAll.logOut can clear the SDK's login state without an instance.
        LoginManager.getInstance().logOut();
    }

    /**
     * The profile fields SignUpLoginFragment reads; a failed request gives a null object.
     */
    public void getUserProfile() {
        // A request for the signed-in user's own profile. The callback runs when the response
        // arrives, not during this call.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                listener.onGetprofileSuccess(object, response);
            }
        });
        Bundle parameters = new Bundle();
        // picture.type(large) asks for a larger profile picture than the default.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,age_range,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The user's photos as {"data":[{"source","id"}]}; a failed request gives null.
     */
    public void getImages(String id) {
        // The path is built from the given id. For example, id 123 gives /123/photos.
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + id + "/photos", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                listener.onGetProfileImagesSuccess(response.getJSONObject());
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "source,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult, or the login callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
