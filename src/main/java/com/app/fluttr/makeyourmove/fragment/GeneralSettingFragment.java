/*
 * Settings screen that shows the stored profile's name, email and phone number. Its rows open
 * GeneralEditNameFragment in mode 0 for name, 1 for email, 2 for phone and 3 for password. Two
 * switches edit the interested-in genders, and each change rebuilds the gender set from both
 * switches and marks interestChanged. updateProfileSetting pops the back stack straight away when
 * nothing changed. Otherwise apiUpdateProfile sends the set to updateProfileInfo, stores the
 * returned profile and broadcasts "refresh" before popping. GeneralEditNameFragment calls
 * setDataProfile after its own successful update.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentGeneralSettingBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralSettingFragment extends BaseFragment {

    /**
     * Read once in onCreateView. setDataProfile shows these fields and does not re-read Prefs.
     */
    private Profile loginData;
    private FragmentGeneralSettingBinding binding;
    private int loginType;
    /**
     * Cleared and refilled on every switch change, so it holds at most two entries, one per
     * checked switch.
     */
    private HashSet<JSONObject> gender = new HashSet<>();
    /**
     * Turns true on the first switch change after the listeners are attached, and nothing here
     * sets it back to false.
     */
    private boolean interestChanged=false;

    public GeneralSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_general_setting, container, false);
        loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);
        // When no login type is stored, TYPE_NORMAL is used. Only TYPE_NORMAL and TYPE_FB get their
        // own handling in setListeners.
        loginType = Prefs.with(getContext()).getInt("loginType", Constants.TYPE_NORMAL);
        // Must run before setListeners, so that prefilling the switches does not fire the change
        // listeners and set interestChanged.
        setDataProfile();
        setListeners();
        return binding.getRoot();
    }

    /**
     * The name is shown as first and last joined by one space. Switches are only ever turned on
     * here, so a gender not in interestedIn leaves its switch as it was.
     */
    public void setDataProfile() {
        binding.tvNameDetail.setText(loginData.firstName + " " + loginData.lastName);
        binding.tvEmailDetail.setText(loginData.email);
        binding.tvPhoneNoDetail.setText(loginData.phoneNo);

        if (loginData.interestedIn.contains("MALE"))
            binding.scMale.setChecked(true);
        if (loginData.interestedIn.contains("FEMALE"))
            binding.scFemale.setChecked(true);
    }

    private void setListeners() {
        // For TYPE_FB the password row is hidden, and the email row opens only when
        // loginData.isEmail is false. For other types the email row gets no listener here.
        if (loginType == Constants.TYPE_NORMAL) {
            binding.rlEmail.setOnClickListener(this);
        } else if (loginType == Constants.TYPE_FB) {
            binding.rlPassword.setVisibility(View.GONE);
            if (!loginData.isEmail) {
                binding.rlEmail.setOnClickListener(this);
            } else {
                binding.rlEmail.setEnabled(false);
                binding.ivEmailDetail.setVisibility(View.GONE);
            }
        }
        // The name, phone and password rows open for every login type. The password row still gets
        // a listener even when it is hidden for TYPE_FB.
        binding.rlName.setOnClickListener(this);
        binding.rlPhone.setOnClickListener(this);
        binding.rlPassword.setOnClickListener(this);


        // Both listeners do the same work and read both switches, not just the one that changed,
        // so the set always matches the current pair. Example: with female on and male off, the
        // set holds one entry built from the female switch's text in upper case.
        binding.scMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gender.clear();
                if (binding.scFemale.isChecked())
                    addGender(binding.scFemale.getText().toString().toUpperCase());
                if (binding.scMale.isChecked())
                    addGender(binding.scMale.getText().toString().toUpperCase());
                interestChanged=true;
            }
        });

        binding.scFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gender.clear();

                if (binding.scFemale.isChecked())
                    addGender(binding.scFemale.getText().toString().toUpperCase());
                if (binding.scMale.isChecked())
                    addGender(binding.scMale.getText().toString().toUpperCase());

                interestChanged=true;
            }
        });
    }

    /**
     * interestedIn is sent as Arrays.toString of the JSON objects, e.g. [{"gender":"FEMALE"},
     * {"gender":"MALE"}]. The order follows HashSet iteration and is not fixed, and with both
     * switches off the value is "[]".
     */
    private void apiUpdateProfile() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("interestedIn", Arrays.toString(gender.toArray()));
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }
        hashMap.put("deviceType", "ANDROID");

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).updateProfileInfo(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp resource = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) {

                    // The response can arrive after the fragment is detached. In that case nothing
                    // is saved, no broadcast is sent and no pop happens.
                    if (getActivity() != null) {
                        Prefs.with(getActivity()).save("loginData", resource.profile);
                        Log.d("GifHeaderParser", "mygender "+loginData.gender);
                        // Tells receivers of the "refresh" action, with flag 0, that the profile
                        // was updated.
                        getActivity().sendBroadcast(new Intent("refresh").putExtra("flag", 0));
                        // The screen is popped whatever the outcome: success, error response, or
                        // failure, while it is still attached.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                } else {
                    // ErrorCodes handles the failed status and error body first, and the screen is
                    // then popped.
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());

                    if (getActivity() != null)
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                LoadingBox.dismissLoadingDialog();
                Log.e("response error", "" + t.getMessage());
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlName:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), GeneralEditNameFragment
                                .newInstance(0), "GeneralEditNameFragment",
                        R.id.flcontainer, true);
                break;

            case R.id.rlEmail:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), GeneralEditNameFragment
                                .newInstance(1), "GeneralEditNameFragment",
                        R.id.flcontainer, true);
                break;

            case R.id.rlPhone:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), GeneralEditNameFragment
                                .newInstance(2), "GeneralEditNameFragment",
                        R.id.flcontainer, true);
                break;

            case R.id.rlPassword:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), GeneralEditNameFragment
                                .newInstance(3), "GeneralEditNameFragment",
                        R.id.flcontainer, true);
                break;

            default:
                break;
        }
    }

    /**
     * Wraps one label as {"gender": label}. If put throws, the object is still added without that key.
     */
    private void addGender(String label) {
        JSONObject object = new JSONObject();
        try {
            object.put("gender", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gender.add(object);
    }

    /**
     * The pop happens here only when no switch changed. Otherwise it happens inside
     * apiUpdateProfile's callbacks once the request ends. The catch covers exceptions thrown while
     * building and enqueuing the request, not those raised later in the callbacks.
     */
    public void updateProfileSetting() {
        if (!interestChanged) {
            // getActivity() must be non-null here, so this has to be called while the fragment is
            // attached.
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            try {
                apiUpdateProfile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
