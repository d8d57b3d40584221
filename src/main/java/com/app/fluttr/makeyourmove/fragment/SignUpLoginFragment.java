/*
 * Runs the entry screen for logging in and signing up. Two buttons open the login fragment or the
 * first step of name-based sign-up, and the third starts a Facebook login chain that runs through
 * callbacks: profile, then an account check against the server, then stored credentials and a
 * route to the tutorial, a reactivation dialog or the home screen. An unknown Facebook id goes
 * down a different path: a SignUpData is built from the profile, up to six photos are fetched, and
 * the sign-up request is sent. signUpData and fbImagesList are shared fields, and both must be
 * filled before apiFbSignUp reads them.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpLoginBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.FacebookLogin;
import com.app.fluttr.makeyourmove.util.FacebookLoginListener;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpLoginFragment extends BaseFragment implements FacebookLoginListener {

    private FragmentSignUpLoginBinding binding;
    private FacebookLogin mFacebookLogin;
    /**
     * Holds the Facebook photos for the next sign-up request. It is emptied and refilled on each
     * images callback, holds at most six entries, and is sent as JSON by createHashMap.
     */
    private List<ProfilePicURL> fbImagesList = new ArrayList<>();
    /**
     * Stays null until setMapLogin accepts a profile aged 18 or more, and apiFbSignUp reads it
     * later.
     */
    private SignUpData signUpData;
    /**
     * The iteration order of a HashSet is not fixed, so the order of the entries in the serialized
     * interestedIn value can vary between runs.
     */
    private HashSet<JSONObject> interestedIn = new HashSet<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_login, container, false);

        setOnClickListeners();
        // This fragment is passed as the listener, so every Facebook result comes back through the
        // on... callbacks below; onClick and onActivityResult both need this object to exist.
        mFacebookLogin = new FacebookLogin(SignUpLoginFragment.this);

        return binding.getRoot();
    }

    private void setOnClickListeners() {

        binding.btLogin.setOnClickListener(this);
        binding.btSignup.setOnClickListener(this);
        binding.btSignupFB.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        ((LoginActivity) getActivity()).setUpToolBars();

        // Any view that is neither btLogin nor btSignup falls through to the Facebook branch.
        if (view.getId() == R.id.btLogin) {

            GeneralFunctions.replaceFragment(getFragmentManager(), new LogInFragment(), "login", R.id.flcontainer, true);

        } else if (view.getId() == R.id.btSignup) {

            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNameFragment(), "signupname", R.id.flcontainer, true);

        } else {

            if (!GeneralFunctions.isConnectingToInternet(getActivity())) {

                new DialogAll(getActivity()).showNoInternetDialog();

            } else {

                // Blocks repeated taps while the chain runs. The button is enabled again on
                // cancel, on error, and in both callbacks of apiCheckFbId.
                binding.btSignupFB.setEnabled(false);

                // Ends any earlier Facebook session before a new login starts.
                FacebookLogin.perFormLogout();
                mFacebookLogin.performLogin();
            }

        }


    }


    @Override
    public void onFbLoginSuccess() {

        // The profile arrives in onGetprofileSuccess, which carries the chain on.
        mFacebookLogin.getUserProfile();
    }

    @Override
    public void onFbLoginCancel() {

        Log.e("dd", "fgg");
        binding.btSignupFB.setEnabled(true);
    }

    @Override
    public void onFbLoginError(FacebookException e) {

        Log.e("dd", e.getMessage());
        binding.btSignupFB.setEnabled(true);
    }

    @Override
    public void onGetprofileSuccess(JSONObject object, GraphResponse response) {

        if (object != null) {

            try {

                if (!GeneralFunctions.isConnectingToInternet(getContext())) {

                    new DialogAll(getActivity()).showNoInternetDialog();

                } else {

                    // If the "id" key is missing, getString throws, the exception is only printed,
                    // and the chain stops here.
                    apiCheckFbId(object.getString("id"), object);

                }


            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    @Override
    public void onGetProfileLikesSuccess(JSONObject jsonObject) {


    }

    @Override
    public void onGetProfileImagesSuccess(JSONObject jsonObject) {

        // Emptied first so that photos from an earlier attempt are never sent with this one.
        fbImagesList.clear();

        if (jsonObject != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {

                int size = jsonArray.length();
                // Keeps at most the first six photos: ten returned gives six, four returned gives
                // four.
                if (jsonArray.length() >= 6) {
                    size = 6;
                }

                for (int i = 0; i < size; i++) {

                    try {

                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        ProfilePicURL picURL = new ProfilePicURL();
                        // The same source URL fills both original and thumbnail.
                        picURL.original = jsonObj.getString("source");
                        picURL.thumbnail = jsonObj.getString("source");

                        fbImagesList.add(picURL);

                    } catch (JSONException e) {
                        // A malformed entry is skipped, and the other photos are still kept.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sign-up goes ahead even when no photos were read; createHashMap then leaves out
        // profilePicURL.
        if (!GeneralFunctions.isConnectingToInternet(getContext())) {

            new DialogAll(getActivity()).showNoInternetDialog();

        } else {

            apiFbSignUp();

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to mFacebookLogin so the login it started can report
        // back through this fragment's listener methods.
        mFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server whether this Facebook id already has an account. 200/201 logs the user in
     * through handleResponse, 400 starts a new Facebook sign-up from the profile, and any other
     * code goes to ErrorCodes.
     */
    private void apiCheckFbId(String id, final JSONObject object) {

        LoadingBox.showLoadingDialog(getActivity());

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("facebookId", id);

        // optString gives "" for a missing key, so email is sent only when the profile actually
        // has one.
        if (object.optString("email") != null && !object.optString("email").isEmpty()) {
            hashMap.put("email", object.optString("email"));
        }

        Call<PojoSignUp> pojoSignUpCall = RestClient.getModalApiService(getActivity()).checkFbId(hashMap);

        pojoSignUpCall.enqueue(new retrofit2.Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {

                PojoSignUp pojoSignUp = response.body();
                Log.e("value", response.code() + "");

                LoadingBox.dismissLoadingDialog();
                // The button is enabled again for every response code, not only for errors.
                binding.btSignupFB.setEnabled(true);

                if (response.code() == 200 || response.code() == 201) {

                    handleResponse(pojoSignUp);

                } else if (response.code() == 400) {

                    // unknown Facebook id: continue with a Facebook sign-up
                    handleFbApiResponse(object);

                } else {

                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {


                Log.e("response error", t.getMessage() + "");

                binding.btSignupFB.setEnabled(true);
                LoadingBox.dismissLoadingDialog();
            }
        });


    }

    /**
     * Collects the profile fields for setMapLogin, with email defaulting to "". If any of id,
     * birthday, picture.data.url, first_name, last_name, gender or age_range is missing, a
     * JSONException is thrown and only printed, and sign-up stops.
     */
    private void handleFbApiResponse(JSONObject object) {

        String emailId = "";

        if (object.optString("email") != null && !object.optString("email").isEmpty()) {

            emailId = object.optString("email");

        }


        try {
            setMapLogin(object.getString("id"), emailId, object.getString("birthday"),
                    object.getJSONObject("picture").getJSONObject("data").getString("url"), object.getString("first_name"), object.getString("last_name")
                    , object.getString("gender"), object.getString("age_range"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by the check, activate and sign-up calls. It saves the login type, token and profile
     * first, then routes the user: a user who has not viewed the tutorial goes there, a
     * deactivated account gets the reactivation dialog, and everyone else goes home.
     */
    private void handleResponse(PojoSignUp pojoSignUp) {

        Prefs.with(getActivity()).save("loginType", Constants.TYPE_FB);
        Prefs.with(getActivity()).save("accessToken", pojoSignUp.profile.accessToken);
        Prefs.with(getActivity()).save("loginData", pojoSignUp.profile);

        if (!pojoSignUp.profile.viewTutorial) {

            // Pops every back-stack entry before the tutorial is shown.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            GeneralFunctions.replaceFragment(getFragmentManager(), new BeginTutorialFragment(), "begintut", R.id.flcontainer, true);

        } else {

            if (pojoSignUp.profile.isDeactivated) {

                openDialog(pojoSignUp);

            } else {

                openHomeAct();
            }

        }

    }

    /**
     * loginStatus 1 is saved only here, so the dialog path never sets it. finish() removes this
     * activity, so back does not return to login.
     */
    private void openHomeAct() {


        Prefs.with(getActivity()).save("loginStatus", 1);

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);

        getActivity().finish();
    }


    /**
     * Non-cancelable prompt. Yes calls the activate API when online and closes the dialog; No only
     * closes it, and leaves the saved token and profile in place.
     */
    private void openDialog(final PojoSignUp pojoSignUp) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AlertDialogCustom));
        alertDialog.setTitle(R.string.activate_acc);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.reactivate);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    apiActivateAcc(pojoSignUp.profile._id);
                }
                dialog.dismiss();
            }
        });


        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * A successful reply goes through handleResponse again, so the returned profile decides the
     * route once more.
     */
    private void apiActivateAcc(String id) {

        LoadingBox.showLoadingDialog(getActivity());

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", id);

        Call<PojoSignUp> pojoSignUpCall = RestClient.getModalApiService(getActivity()).activateAccount(hashMap);

        pojoSignUpCall.enqueue(new retrofit2.Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {

                PojoSignUp pojoSignUp = response.body();
                Log.e("value", response.code() + "");

                LoadingBox.dismissLoadingDialog();

                if (response.code() == 200 || response.code() == 201) {

                    handleResponse(pojoSignUp);

                } else {

                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {


                Log.e("response error", t.getMessage() + "");

                LoadingBox.dismissLoadingDialog();
            }
        });
    }


    /**
     * Builds and stores SignUpData only for users aged 18 or more, then asks for photos. Age is
     * the "min" of age_range: {"min":21} gives 21 and passes. If there is no "min", age stays 0
     * and a toast rejects the user.
     */
    private void setMapLogin(String id, String email, String dob, String imageUrl, String firstName,
                             String lastName, String gender, String age_range) {

        int age = 0;

        try {
            // age_range arrives as the text of a JSON object and is parsed again here.
            age = new JSONObject(age_range).getInt("min");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The birthday is parsed as MM/dd/yyyy and stored below as epoch milliseconds in text
        // form.
        Date date = GeneralFunctions.getDateFromFormat(dob, "MM/dd/yyyy");

        if (age >= 18) {

            signUpData = new SignUpData();
            signUpData.fbId = id;
            // Capitalizes only the first letter, so "anna" becomes "Anna" and the rest is
            // unchanged.
            signUpData.firstName = firstName.substring(0, 1).toUpperCase() + firstName.subSequence(1, firstName.length());
            signUpData.lastName = lastName.substring(0, 1).toUpperCase() + lastName.subSequence(1, lastName.length());
            signUpData.birthday = date.getTime() + "";
            signUpData.gender = gender.toLowerCase();
            if (!imageUrl.isEmpty()) {
                signUpData.userPic = imageUrl;
            }
            if (!email.isEmpty()) {
                signUpData.email = email;
            }


            // Removing and then saving replaces any sign-up data already stored.
            Prefs.with(getContext()).remove("signupdata");
            Prefs.with(getContext()).save("signupdata", signUpData);

            Prefs.with(getActivity()).save("loginType", Constants.TYPE_FB);

            // sign-up continues in onGetProfileImagesSuccess
            mFacebookLogin.getImages(id);

        } else {

            Toast.makeText(getContext(), getString(R.string.you_must_be_at_least_18_years_old_to_use_kabootz), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the Facebook sign-up built from signUpData and fbImagesList, both of which must
     * already be filled. Success goes to handleResponse, and other codes go to ErrorCodes.
     */
    private void apiFbSignUp() {

        LoadingBox.showLoadingDialog(getActivity());

        HashMap<String, String> hashMap = createHashMap(signUpData);


        Call<PojoSignUp> pojoSignUpCall = RestClient.getModalApiService(getActivity()).signUpFb(hashMap);

        pojoSignUpCall.enqueue(new retrofit2.Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {

                PojoSignUp pojoSignUp = response.body();
                Log.e("value", response.code() + "");

                LoadingBox.dismissLoadingDialog();

                if (response.code() == 200 || response.code() == 201) {

                    handleResponse(pojoSignUp);

                } else {

                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());

                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {


                Log.e("response error", t.getMessage() + "");

                LoadingBox.dismissLoadingDialog();
            }
        });


    }

    /**
     * Turns SignUpData into the request form fields, adding device and photo data and a fixed
     * interestedIn value.
     */
    private HashMap<String, String> createHashMap(SignUpData signUpData) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("firstName", signUpData.firstName);
        hashMap.put("lastName", signUpData.lastName);
        hashMap.put("dob", signUpData.birthday);

        // isEmail tells the server whether an email field is included.
        if (!signUpData.email.isEmpty()) {
            hashMap.put("isEmail", "true");
            hashMap.put("email", signUpData.email);
        } else {
            hashMap.put("isEmail", "false");
        }

        // deviceToken is sent only if a push token was stored earlier.
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {

            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }
        hashMap.put("deviceType", "ANDROID");
        hashMap.put("facebookId", signUpData.fbId);
        hashMap.put("skips", "false");

        if (!fbImagesList.isEmpty()) {
            Gson gson = new Gson();
            // Becomes a JSON array of objects, each with original and thumbnail.
            String myJson = gson.toJson(fbImagesList);
            hashMap.put("profilePicURL", myJson);
        }

        // Cleared so repeated calls do not pile up entries.
        interestedIn.clear();

        // Both genders are always added, whatever the user's profile says.
        addGender(getString(R.string.female).toUpperCase());
        addGender(getString(R.string.male).toUpperCase());

        // Arrays.toString gives text like [{"gender":"X"}, {"gender":"Y"}], with the order
        // following the HashSet.
        hashMap.put("interestedIn", Arrays.toString(interestedIn.toArray()));
        hashMap.put("gender", signUpData.gender.toUpperCase());

        return hashMap;
    }

    /**
     * Wraps one gender string in a {"gender": ...} object and adds it to interestedIn.
     */
    private void addGender(String gender) {

        JSONObject object = new JSONObject();

        try {
            object.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        interestedIn.add(object);
    }


}
