/*
 * Edit screen that serves one of five profile forms, chosen by an integer mode from its arguments:
 * 0 name, 1 email, 2 phone number, 3 password change, 4 password reset. onCreateView reads the
 * mode and the stored Profile, then shows and prefills only the rows that mode needs. Save runs
 * checkError for the same mode, and a pass sends createHashMap's fields to updateProfileInfo. Mode
 * 2 always fails checkError, so it goes to changePhoneNo and then to the OTP screen instead. On
 * success the stored loginData is replaced, and then either the settings screen is redrawn and
 * this one popped or, in reset mode, HomeActivity is started and the activity finished.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentGeneralNameEditBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;

import java.net.HttpURLConnection;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralEditNameFragment extends BaseFragment {

    private FragmentGeneralNameEditBinding binding;
    /**
     * Form selector, set from the "flag" argument in onCreateView and read again by
     * setVisibilityAndData, checkError, createHashMap and the save response, so all of them must
     * share the same numbering.
     */
    private int mode = 0;
    /**
     * Stored profile read from Prefs under "loginData". Its fields prefill the name, email and
     * phone forms.
     */
    private Profile loginData;
    private Validations validations = new Validations();
    /**
     * Show/hide state per password field: index 0 is current, 1 is new and 2 is retype, and true
     * means the text is shown. Only the first three of the five slots are read or written.
     */
    private boolean[] flagPass = new boolean[5];

    public GeneralEditNameFragment() {
    }

    /**
     * Stores only "flag". In mode 4, createHashMap also reads "tempPass" from these same arguments
     * and falls back to an empty string when it is absent.
     */
    public static GeneralEditNameFragment newInstance(int mode) {
        GeneralEditNameFragment generalEditNameFragment = new GeneralEditNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", mode);
        generalEditNameFragment.setArguments(bundle);
        return generalEditNameFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_general_name_edit, container, false);
        GeneralFunctions.setupUI(binding.nestedScroll, getContext());

        // getArguments() is null unless a bundle was set, so the fragment has to be created
        // through newInstance or otherwise given a bundle holding "flag".
        mode = getArguments().getInt("flag");
        loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);

        // Order matters: mode and loginData must be set before setVisibilityAndData reads them,
        // and listeners are attached only after the fields are prefilled.
        setVisibilityAndData();
        setListeners();
        setOnTouchListeners();

        return binding.getRoot();
    }

    private void setOnTouchListeners() {
    }

    /**
     * Clearing the transformation method shows the text as typed. The cursor is then put back at
     * the end of the text.
     */
    private void showPassword(EditText editText) {
        editText.setTransformationMethod(null);
        editText.setSelection(editText.length());
    }

    private void hidePassword(EditText passwordText) {
        passwordText.setTransformationMethod(new PasswordTransformationMethod());
        passwordText.setSelection(passwordText.length());
    }

    /**
     * The fragment itself is the click listener, and onClick tells the five views apart by id. The
     * eye icons get listeners in every mode.
     */
    private void setListeners() {
        binding.tvSave.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);

        binding.ivCurrPass.setOnClickListener(this);
        binding.ivNewPass.setOnClickListener(this);
        binding.ivRetypePass.setOnClickListener(this);
    }

    /**
     * Each case only turns its own rows on, and every other view keeps the visibility the layout
     * gives it. A mode outside 0 to 4 changes nothing, not even the title.
     */
    private void setVisibilityAndData() {
        switch (mode) {

            case 0:
                binding.tvTitle.setText(R.string.change_name);
                binding.tvFname.setVisibility(View.VISIBLE);
                binding.etFname.setVisibility(View.VISIBLE);
                binding.tvLname.setVisibility(View.VISIBLE);
                binding.etLname.setVisibility(View.VISIBLE);

                binding.etFname.setText(loginData.firstName);
                binding.etLname.setText(loginData.lastName);
                break;

            case 1:
                binding.tvTitle.setText(R.string.change_email);
                binding.tvEmail.setVisibility(View.VISIBLE);
                binding.etEmail.setVisibility(View.VISIBLE);
                binding.tvReEmail.setVisibility(View.VISIBLE);
                binding.etReEmail.setVisibility(View.VISIBLE);

                binding.etEmail.setText(loginData.email);
                // Both email fields start with the stored address, so emailMatches passes until
                // the user edits one of them.
                binding.etReEmail.setText(loginData.email);
                break;

            case 2:
                // The picker is preset only when a non-empty code is returned. The code must be
                // digits only, e.g. "44", since it goes through Integer.parseInt.
                String countryCode = GeneralFunctions.getCountryZipCode();
                if (countryCode != null && !countryCode.isEmpty()) {
                    binding.ccp.setCountryForPhoneCode(Integer.parseInt(countryCode));
                }
                binding.tvTitle.setText(R.string.change_phone_no);
                binding.tvPhoneNo.setVisibility(View.VISIBLE);
                binding.llPhoneno.setVisibility(View.VISIBLE);

                // Only the number is prefilled. The country code comes from the picker, not from
                // loginData.
                binding.etPhone.setText(loginData.phoneNo);
                break;

            case 3:
                binding.tvTitle.setText(R.string.change_pass);
                setVisibilityPassword();
                break;

            case 4:
                binding.tvTitle.setText(R.string.reset_password);

                /*set layout params of scrollview to cover whole screen*/
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                binding.nestedScroll.setLayoutParams(params);

                // Reset mode shows only the new and retype rows, because the current password is
                // taken from the "tempPass" argument instead.
                setVisibilityResetPassword();

                // Cancel is hidden here, and Save gets a fixed width of the dp80 dimension and
                // weight 2 inside its LinearLayout parent.
                binding.tvCancel.setVisibility(View.GONE);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp80), ViewGroup.LayoutParams.WRAP_CONTENT);
                parms.weight = 2;
                binding.tvSave.setLayoutParams(parms);
                break;

            default:
                break;
        }
    }

    private void setVisibilityPassword() {
        binding.tvCurrPass.setVisibility(View.VISIBLE);
        binding.rlCurrPass.setVisibility(View.VISIBLE);
        binding.tvNewPass.setVisibility(View.VISIBLE);
        binding.rlNewPass.setVisibility(View.VISIBLE);
        binding.tvRetypePass.setVisibility(View.VISIBLE);
        binding.rlRetypePass.setVisibility(View.VISIBLE);
    }

    private void setVisibilityResetPassword() {
        binding.tvNewPass.setVisibility(View.VISIBLE);
        binding.rlNewPass.setVisibility(View.VISIBLE);
        binding.tvRetypePass.setVisibility(View.VISIBLE);
        binding.rlRetypePass.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                getActivity().onBackPressed();
                break;

            case R.id.tvSave:
                // Connectivity is checked first. Without it only the no-internet dialog is shown,
                // and no validation runs.
                if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    // checkError opens the update path for modes 0, 1, 3 and 4. Mode 2 always gets
                    // false there and falls to the phone path, which needs a non-empty number that
                    // isValidNumber accepts.
                    if (checkError()) {
                        apiUpdateData();
                    } else if (mode == 2 && !validations.isEmpty(binding.etPhone) && validations.isValidNumber(binding.etPhone)) {
                        apiPhoneUpdate();
                    }
                }
                break;

            case R.id.ivCurrPass:
                // Each eye icon toggles its flag. Going from false to true shows the text and sets
                // ic_eye_hide, and going from true to false masks it again and sets ic_eye_show.
                // The flags start false.
                if (flagPass[0]) {
                    binding.ivCurrPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_show));
                    flagPass[0] = false;
                    hidePassword(binding.etCurrPass);
                } else {
                    binding.ivCurrPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_hide));
                    flagPass[0] = true;
                    showPassword(binding.etCurrPass);
                }
                break;

            case R.id.ivNewPass:
                if (flagPass[1]) {
                    binding.ivNewPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_show));
                    flagPass[1] = false;
                    hidePassword(binding.etNewPass);
                } else {
                    binding.ivNewPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_hide));
                    flagPass[1] = true;
                    showPassword(binding.etNewPass);
                }
                break;

            case R.id.ivRetypePass:
                if (flagPass[2]) {
                    binding.ivRetypePass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_show));
                    flagPass[2] = false;
                    hidePassword(binding.etRetypePass);
                } else {
                    binding.ivRetypePass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_hide));
                    flagPass[2] = true;
                    showPassword(binding.etRetypePass);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the typed number and the picker's code with a plus sign to changePhoneNo. deviceToken
     * is added only when a non-empty push token is stored, and the loading dialog opened here is
     * closed in both callbacks.
     */
    private void apiPhoneUpdate() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("phoneNo", binding.etPhone.getText().toString());
        hashMap.put("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());

        hashMap.put("deviceType", "ANDROID");
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }
        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).changePhoneNo(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp resource = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                // A 201 counts as success as well as a 200. The returned profile is saved under
                // "otp", not "loginData", so the stored login data is not changed here. The OTP
                // screen gets the code, the number and flag 1 in its arguments.
                if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) {
                    Prefs.with(getContext()).save("otp", resource.profile);
                    Bundle bundle = new Bundle();
                    bundle.putString("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());
                    bundle.putString("phoneNo", binding.etPhone.getText().toString());
                    bundle.putInt("flag", 1);
                    SignUpOtpFragment signUpOtpFragment = new SignUpOtpFragment();
                    signUpOtpFragment.setArguments(bundle);
                    GeneralFunctions.replaceFragment(getFragmentManager(), signUpOtpFragment,
                            "signupotp", R.id.flcontainer, true);
                } else
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns true only when every check for the current mode passes. The && chain stops at the
     * first failure, so later validators do not run. Mode 2 and unknown modes return false, and
     * mode 4 skips the current-password check because that value comes from the arguments.
     */
    private boolean checkError() {
        switch (mode) {
            case 0:
                return !validations.isEmpty(binding.etFname) && !validations.isEmpty(binding.etLname)
                        && validations.isValidName(binding.etFname) && validations.isValidName(binding.etLname);
            case 1:
                return !validations.isEmpty(binding.etEmail) && validations.isValidEmail(binding.etEmail)
                        && validations.emailMatches(binding.etEmail, binding.etReEmail);
            case 3:
                return !validations.isEmpty(binding.etCurrPass) && !validations.isEmpty(binding.etNewPass)
                        && !validations.isEmpty(binding.etRetypePass)
                        && validations.isValidPassword(binding.etNewPass)
                        && validations.passwordMatches(binding.etNewPass, binding.etRetypePass);
            case 4:
                return !validations.isEmpty(binding.etNewPass) && !validations.isEmpty(binding.etRetypePass)
                        && validations.isValidPassword(binding.etNewPass)
                        && validations.passwordMatches(binding.etNewPass, binding.etRetypePass);
            default:
                return false;
        }
    }

    /**
     * One updateProfileInfo call serves all four update modes, and only the body built by
     * createHashMap differs.
     */
    private void apiUpdateData() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = createHashMap();

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).updateProfileInfo(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp resource = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) {
                    // On 200 or 201 the returned profile replaces the stored loginData for every
                    // mode.
                    Prefs.with(getActivity()).save("loginData", resource.profile);
                    // Reset mode marks loginStatus as 1, starts HomeActivity with the
                    // slide_left_fast transitions and finishes the current activity.
                    if (mode == 4) {
                        Prefs.with(getActivity()).save("loginStatus", 1);
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                        // The settings screen is found by the tag "GeneralSettingFragment" and
                        // redrawn before this fragment is popped, so it has to be in the
                        // activity's fragment manager under that tag.
                        GeneralSettingFragment frag = (GeneralSettingFragment) getActivity().getSupportFragmentManager().findFragmentByTag("GeneralSettingFragment");
                        frag.setDataProfile();
                        getActivity().onBackPressed();
                    }
                } else
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    /**
     * Text is trimmed before sending, so "  Ann " goes as "Ann", and passwords are trimmed the
     * same way. Mode 2 and unknown modes produce only the device fields.
     */
    private HashMap<String, String> createHashMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (mode == 0) {
            hashMap.put("firstName", binding.etFname.getText().toString().trim());
            hashMap.put("lastName", binding.etLname.getText().toString().trim());
        } else if (mode == 1) {
            hashMap.put("email", binding.etEmail.getText().toString().trim());
        } else if (mode == 3) {
            hashMap.put("currentPassword", binding.etCurrPass.getText().toString().trim());
            hashMap.put("newPassword", binding.etNewPass.getText().toString().trim());
            hashMap.put("retypeNewPassword", binding.etRetypePass.getText().toString().trim());
        } else if (mode == 4) {
            hashMap.put("currentPassword", getArguments().getString("tempPass", ""));
            hashMap.put("newPassword", binding.etNewPass.getText().toString().trim());
            hashMap.put("retypeNewPassword", binding.etRetypePass.getText().toString().trim());
            // The flag is the string "true", because the map holds only String values.
            hashMap.put("resetPassword", "true");
        }
        hashMap.put("deviceType", "ANDROID");
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }
        return hashMap;
    }
}
