/*
 * Collects a phone number and country calling code for sign-up, saves them under "signupdata",
 * posts them to signUp2 and, on success, opens SignUpOtpFragment with flag 0. onCreateView picks
 * the starting country. init loads any saved sign-up data and wires the listeners. A text watcher
 * enables Next only while the number field is non-blank, and onClick validates, saves and posts.
 * The picker's last choice is kept in countryCode so a rebuilt view can restore it, though init
 * then applies the device-derived code when one is available, because it runs later.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpNumberBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpNumberFragment extends BaseFragment implements CountryCodePicker.OnCountryChangeListener {
    private FragmentSignUpNumberBinding binding;
    private Validations validations = new Validations();
    /**
     * Replaced in init by whatever is stored under "signupdata", which may be null; onClick and
     * createHashMap both branch on that.
     */
    private SignUpData signUpData = new SignUpData();
    /**
     * Holds the picker's selection with a leading plus, e.g. "+91"; the field outlives the view,
     * so when the view is rebuilt from the back stack this instance restores the last choice.
     */
    private String countryCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_number, container, false);

        // First creation defaults to calling code 61; otherwise the plus is stripped before
        // parsing, e.g. "+44" becomes 44.
        if (countryCode.isEmpty()) {
            binding.ccp.setCountryForPhoneCode(61);
            countryCode = "+61";
        } else {
            binding.ccp.setCountryForPhoneCode(Integer.parseInt(countryCode.replace("+", "")));
        }
        // Runs after the default is applied, so a non-empty zip code from GeneralFunctions
        // overrides both branches above.
        init();
        setTextWatchers();
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivCross) {
            getActivity().onBackPressed();
        } else {
            // Proceeds only when the field is non-empty and passes isValidNumber; otherwise the
            // click does nothing further here.
            if (!validations.isEmpty(binding.etNumber) && validations.isValidNumber(binding.etNumber)) {
                if (signUpData != null) {
                    signUpData.phone = binding.etNumber.getText().toString().trim();
                    signUpData.countryCode = binding.ccp.getSelectedCountryCodeWithPlus();
                    signUpData.country = binding.ccp.getSelectedCountryNameCode();

                    // Persisted before the network check, so the entered number is kept even when
                    // there is no connection or the request fails.
                    Prefs.with(getActivity()).save("signupdata", signUpData);

                    if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiSignUp();
                    }

                } else {
                    // With no saved data, createHashMap falls back to reading the widgets
                    // directly, so the request still carries what was entered.
                    if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiSignUp();
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        //hide keyboard on touching outside EditTexts
        GeneralFunctions.setupUI(binding.clNumber, getContext());

        String zipCode = GeneralFunctions.getCountryZipCode();
        // Returns null when nothing has been saved yet.
        signUpData = Prefs.with(getActivity()).getObject("signupdata", SignUpData.class);
        // The zip code must be a numeric string, since it goes straight to parseInt.
        if ((zipCode != null) && !zipCode.isEmpty())
            binding.ccp.setCountryForPhoneCode(Integer.parseInt(zipCode));

        binding.btNext.setOnClickListener(this);
        binding.ivCross.setOnClickListener(this);
        binding.ccp.setOnCountryChangeListener(this);
    }

    private void apiSignUp() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = createHashMap();
        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).signUp2(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp body = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                // Both 200 and 201 count as success; any other code goes to ErrorCodes with the
                // raw error body.
                if (response.code() == 200|| response.code() == 201) {
                    handleResponse(body);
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
     * Builds the request form with the keys countryCode, country and phoneNo, preferring saved
     * data over the current widget values.
     */
    private HashMap<String, String> createHashMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (signUpData != null) {
            hashMap.put("countryCode", signUpData.countryCode);
            hashMap.put("country", signUpData.country);
            hashMap.put("phoneNo", signUpData.phone);
        } else {
            hashMap.put("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());
            hashMap.put("country", binding.ccp.getSelectedCountryNameCode());
            hashMap.put("phoneNo", binding.etNumber.getText().toString().trim());
        }
        return hashMap;
    }

    private void handleResponse(PojoSignUp body) {
        Log.e("response", "" + body.toString());
        // Reads body.profile directly, so a success response must carry a profile; the profile and
        // its access token are stored separately.
        Prefs.with(getActivity()).save("loginData", body.profile);
        Prefs.with(getActivity()).save("accessToken", body.profile.accessToken);
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());
        // The OTP screen reads countryCode and phoneNo back for resend; flag 0 selects its sign-up
        // path, while 1 is its phone-change path.
        bundle.putString("phoneNo", binding.etNumber.getText().toString());
        bundle.putInt("flag", 0);
        SignUpOtpFragment signUpOtpFragment = new SignUpOtpFragment();
        signUpOtpFragment.setArguments(bundle);
        GeneralFunctions.replaceFragment(getFragmentManager(), signUpOtpFragment, "signupotp", R.id.flcontainer, true);
    }


    private void setTextWatchers() {
        binding.etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text disables Next and dims it to half opacity; any
                // other text restores it.
                if (!s.toString().trim().isEmpty()) {
                    binding.btNext.setAlpha(1);
                    binding.btNext.setEnabled(true);
                } else {
                    binding.btNext.setAlpha(.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Records the new code so a rebuilt view restores it, and hides the keyboard.
     */
    @Override
    public void onCountrySelected() {
        GeneralFunctions.hideKeyboard(binding.ccp, getActivity());
        countryCode = binding.ccp.getSelectedCountryCodeWithPlus();
    }

}
