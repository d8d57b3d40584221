/*
 * Keeps the server's copy of this device's push token current. When Firebase issues a new token,
 * onTokenRefresh saves it in Prefs under pushToken and calls apiTokenUpdate. That method sends the
 * token only if a profile with an access token is stored under loginData. It posts the saved token
 * rather than a fresh read from Firebase, and it only logs the reply.
 */
package com.app.fluttr.makeyourmove.push;

import android.util.Log;

import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Null or empty tokens are ignored, so they never overwrite the saved pushToken.
        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            Prefs.with(getBaseContext()).save("pushToken", refreshedToken);
            apiTokenUpdate();
        }
    }

    public void apiTokenUpdate() {

        Profile loginData = Prefs.with(getApplicationContext()).getObject("loginData", Profile.class);
        // When called from onTokenRefresh, this runs after the save, so it holds the new token.
        String savedToken = Prefs.with(this).getString("pushToken", "");

        // Without a stored login nothing is sent; the sign-up request in SignUpPasswordFragment
        // includes the saved token itself as deviceToken.
        if (loginData != null && !loginData.accessToken.isEmpty() && FirebaseInstanceId.getInstance().getToken() != null) {

            if (FirebaseInstanceId.getInstance().getToken() == null || !FirebaseInstanceId.getInstance().getToken().isEmpty() || !savedToken.isEmpty()) {

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("deviceToken", savedToken);
                hashMap.put("deviceType", "ANDROID");

                // The outcome is only logged; a failed request is not retried, so the server is
                // updated again only on the next token refresh.
                Call<PojoSuccess> call = RestClient.getModalApiService(this).updateDeviceToken(hashMap);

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
    }
}
