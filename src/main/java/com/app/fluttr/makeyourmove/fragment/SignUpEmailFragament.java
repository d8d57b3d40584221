/*
 * Collects an email address twice during sign-up, checks it with the server, and stores it in the
 * SignUpData object kept in Prefs under "signupdata". Text watchers enable the Next button once
 * both fields hold non-blank text. A click runs the local validations, checks connectivity and
 * calls apiCheckExistEmail. On a 200 or 201 reply, handleResponse saves the trimmed email and
 * either opens SignUpPasswordFragment or, for loginType TYPE_FB, posts the assembled sign-up map
 * through apiFbSignUp, saves the returned access token and moves to SignUpNumberFragment.
 * signUpData is loaded in onCreateView and is dereferenced without a null check in handleResponse
 * and createHashMap.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpEmailFrgamentBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpEmailFragament extends BaseFragment {


    private FragmentSignUpEmailFrgamentBinding binding;

    private Validations validations = new Validations();
    /**
     * Each flag is true while its field holds non-blank text. The Next button is enabled only when
     * the field being edited turns non-blank and the other flag is already true.
     */
    private boolean emailFlag = false;
    private boolean retypeEmailFlag = false;
    private SignUpData signUpData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false so the view is not attached to container here; the fragment
        // manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_email_frgament, container, false);
        GeneralFunctions.setupUI(binding.clEmail, getContext());
        signUpData = Prefs.with(getActivity()).getObject("signupdata", SignUpData.class);
        setTextWatchers();
        binding.btNext.setOnClickListener(this);
        return binding.getRoot();
    }


    @Override
    public void onClick(View view) {


        // The checks run in this order: email not empty, email well formed, retype not empty, the
        // two emails match, then connectivity. The first failing check ends the chain, and this
        // method itself shows nothing when a check fails.
        if (!validations.isEmpty(binding.etEmail)) {
            if (validations.isValidEmail(binding.etEmail)) {
                if (!validations.isEmpty(binding.etRetypeEmail)) {
                    if (validations.emailMatches(binding.etEmail, binding.etRetypeEmail)) {
                        if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                            new DialogAll(getActivity()).showNoInternetDialog();
                        } else {
                            // call email exists api
                            apiCheckExistEmail();

                        }
                    }
                }
            }
        }
    }

    private void apiCheckExistEmail() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("email", "" + binding.etEmail.getText().toString().trim());
        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).emailExist(hashMap);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                PojoSuccess pojoSuccess = response.body();
                Gson gson = new Gson();
                // The body is serialized only for the log line below. On a non-success reply the
                // body is null, and Gson writes the text "null".
                String value = gson.toJson(pojoSuccess);
                Log.e("value", "" + value);
                // The dialog is dismissed before branching, so both the success path and the error
                // path clear it.
                LoadingBox.dismissLoadingDialog();
                // Only 200 and 201 move on. Any other code, including other 2xx codes, goes to
                // ErrorCodes.checkCode with the error body, and the user stays on this screen.
                if (response.code() == 200 || response.code() == 201) {
                    handleResponse();
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                // Transport failures are only logged and the dialog dismissed. The user stays here
                // and can press Next again.
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    private void handleResponse() {
        // The same trimmed text sent to the exists check is written into signUpData and persisted,
        // so later sign-up screens read the updated object.
        signUpData.email = binding.etEmail.getText().toString().trim();
        Prefs.with(getActivity()).save("signupdata", signUpData);
        // Only loginType TYPE_FB goes to apiFbSignUp; when loginType is unset, the default
        // TYPE_NORMAL takes the normal sign-up path.
        if (Prefs.with(getContext()).getInt("loginType", Constants.TYPE_NORMAL) == Constants.TYPE_FB) {
            // Connectivity is checked again because the second call for the TYPE_FB path is a
            // separate request.
            if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                new DialogAll(getActivity()).showNoInternetDialog();
            } else {
                apiFbSignUp();
            }
        } else {//normal sign up
            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpPasswordFragment(), "signuppassword", R.id.flcontainer, true);
        }
    }

    private void apiFbSignUp() {
        LoadingBox.showLoadingDialog(getActivity());
        // The request map is built from the persisted signUpData, which now includes the email
        // saved just above.
        HashMap<String, String> hashMap = createHashMap();
        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).signUpFb(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp pojoSignUp = response.body();
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
                    // The body is dereferenced without a null check on 200 or 201, so this relies
                    // on the reply carrying profile.accessToken.
                    Prefs.with(getActivity()).save("accessToken", pojoSignUp.profile.accessToken);
                    // clear the back stack before moving on to the number screen
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // The number screen is placed on the stack emptied just above, so Back does
                    // not return to the earlier sign-up steps.
                    GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNumberFragment(), "signupnumber", R.id.flcontainer, true);

                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds the TYPE_FB sign-up request from signUpData. Every value is a String, so isEmail is
     * sent as the text "false". Fields that are null in signUpData are put as null values.
     */
    private HashMap<String, String> createHashMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("firstName", signUpData.firstName);
        hashMap.put("lastName", signUpData.lastName);
        hashMap.put("dob", signUpData.birthday);
        hashMap.put("email", signUpData.email);
        // deviceToken is included only when a push token has been stored. With an empty or missing
        // token the key is left out entirely rather than sent blank.
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty())
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        hashMap.put("deviceType", "ANDROID");
        hashMap.put("facebookId", signUpData.fbId);
        hashMap.put("isEmail", "false");
        return hashMap;
    }

    private void setTextWatchers() {
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    emailFlag = true;
                    if (retypeEmailFlag) {
                        binding.btNext.setAlpha(1f);
                        binding.btNext.setEnabled(true);
                    }
                } else {
                    // Clearing either field disables the button and dims it to half alpha,
                    // whatever the other field holds.
                    emailFlag = false;
                    binding.btNext.setAlpha(0.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etRetypeEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the email watcher with the two flags swapped, so the order in which
                // the fields are filled does not matter.
                if (!s.toString().trim().isEmpty()) {
                    retypeEmailFlag = true;
                    if (emailFlag) {
                        binding.btNext.setAlpha(1f);
                        binding.btNext.setEnabled(true);
                    }
                } else {
                    retypeEmailFlag = false;
                    binding.btNext.setAlpha(0.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
