/*
 * Callbacks for a Facebook login flow: error, cancel or success of the login, then separate
 * results for the profile, its likes and its images.
 */
package com.app.fluttr.makeyourmove.util;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface FacebookLoginListener {
    void onFbLoginError(FacebookException exception);

    void onFbLoginCancel();

    void onFbLoginSuccess();

    void onGetprofileSuccess(JSONObject jsonObject, GraphResponse response);

    void onGetProfileLikesSuccess(JSONObject jsonObject);

    void onGetProfileImagesSuccess(JSONObject jsonObject);
}
