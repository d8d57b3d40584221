/*
 * Shows five entry fields for a one-time code, verifies the joined code with verifyOtp and allows
 * requesting a new code only after a 30-second countdown. The flag argument picks the flow. With
 * 0, sign-up continues to SignUpGenderFragment after the back stack is cleared. With 1, the
 * Profile stored under "otp" supplies the phone number, which is written into the saved login
 * profile before returning through the settings screen. The fragment is the one TextWatcher for
 * all five fields and moves focus between them as they are filled or cleared. startTimer puts
 * resend into a waiting state that onFinish lifts, and onDestroy cancels the timer.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpOtpBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpOtpFragment extends BaseFragment implements TextWatcher {
    private FragmentSignUpOtpBinding binding;
    private CountDownTimer countDownTimer;
    /**
     * Loaded only when flag is 1; the verify request and success handler read it only under the
     * same check.
     */
    private Profile otpData;
    private int flag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_otp, container, false);
        init();
        startTimer();
        return binding.getRoot();
    }

    @Override
    public void init() {
        GeneralFunctions.setupUI(binding.clSignUpOtp, getContext()); //hide keyboard on touching outside EditTexts
        // getArguments must have been set before the view is created, otherwise this dereference
        // throws.
        flag = getArguments().getInt("flag");
        if (flag == 1) {
            otpData = Prefs.with(getContext()).getObject("otp", Profile.class);
            // The logo is hidden in the phone-change flow.
            binding.ivLogo.setVisibility(View.GONE);
        }
        setListeners();

    }

    /**
     * Puts the resend button into its waiting state and counts down 30 seconds in one-second
     * ticks.
     */
    private void startTimer() {
        binding.btResendCode.setText(R.string.code_sent);
        binding.btResendCode.setEnabled(false);
        binding.btResendCode.setTextColor(ContextCompat.getColor(getContext(), R.color.black30));
        binding.tvTimer.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Shows whole seconds left as two digits: 12400 ms becomes "12" and 5000 ms
                    // becomes "05"; the % 60 never changes a value this 30-second timer can reach.
                    binding.tvTimer.setText(getString(R.string.resend_in, String.format(Locale.getDefault(), "%02d", (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)) % 60)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    binding.tvTimer.setVisibility(View.INVISIBLE);
                    // Resend becomes clickable only here, so a resend that starts a new timer
                    // replaces one that has already finished.
                    binding.btResendCode.setEnabled(true);
                    binding.btResendCode.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    binding.btResendCode.setText(R.string.resend_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Spreads profile.otp one character per field, so a non-null profile needs an otp of at least
     * five characters; null clears all five fields.
     */
    private void setOtp(Profile profile) {
        if (profile != null) {
            binding.etOtp1.setText(String.valueOf(profile.otp.charAt(0)));
            binding.etOtp2.setText(String.valueOf(profile.otp.charAt(1)));
            binding.etOtp3.setText(String.valueOf(profile.otp.charAt(2)));
            binding.etOtp4.setText(String.valueOf(profile.otp.charAt(3)));
            binding.etOtp5.setText(String.valueOf(profile.otp.charAt(4)));
        } else {
            binding.etOtp1.setText("");
            binding.etOtp2.setText("");
            binding.etOtp3.setText("");
            binding.etOtp4.setText("");
            binding.etOtp5.setText("");
        }
    }

    private void setListeners() {
        binding.btResendCode.setOnClickListener(this);
        binding.btSubmit.setOnClickListener(this);
        binding.etOtp1.addTextChangedListener(this);
        binding.etOtp2.addTextChangedListener(this);
        binding.etOtp3.addTextChangedListener(this);
        binding.etOtp4.addTextChangedListener(this);
        binding.etOtp5.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btSubmit:
                // All five fields must hold text before verifying; otherwise a snackbar reports
                // the error.
                if ((!binding.etOtp1.getText().toString().isEmpty())
                        && (!binding.etOtp2.getText().toString().isEmpty())
                        && (!binding.etOtp3.getText().toString().isEmpty())
                        && (!binding.etOtp4.getText().toString().isEmpty())
                        && (!binding.etOtp5.getText().toString().isEmpty())) {
                    if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiVerifyOtp();
                    }

                } else {
                    GeneralFunctions.showSnackBar(getView(), getString(R.string.otp_error), getContext());

                }
                break;

            case R.id.btResendCode:
                if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    apiResendOtp();
                }
                break;
            default:
                break;
        }
    }

    private void apiVerifyOtp() {
        // Joins the fields left to right, e.g. 1, 2, 3, 4, 5 gives "12345".
        String code = binding.etOtp1.getText().toString() + binding.etOtp2.getText().toString() +
                binding.etOtp3.getText().toString() +
                binding.etOtp4.getText().toString() +
                binding.etOtp5.getText().toString();
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("otp", "" + code);
        hashMap.put("deviceType", "ANDROID");
        // The phone-change flow also sends the number being verified, taken from otpData.
        if (flag == 1) {
            hashMap.put("phoneNo", "" + otpData.phoneNo);
        }
        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).verifyOtp(hashMap);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                PojoSuccess body = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(body);
                Log.e("value", "" + value);
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200|| response.code() == 201) {
                    if (flag == 1) {
                        // Copies the verified number into the saved login profile, which is then
                        // stored back under "loginData".
                        Profile profile = Prefs.with(getActivity()).getObject("loginData", Profile.class);
                        profile.phoneNo = otpData.phoneNo;

                        Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                        Prefs.with(getContext()).save("loginData", profile);
                        // The settings fragment must be present under this tag, or the call below
                        // throws; it is refreshed first, then two back presses unwind two steps.
                        GeneralSettingFragment frag = (GeneralSettingFragment) getActivity().getSupportFragmentManager().findFragmentByTag("GeneralSettingFragment");
                        frag.setDataProfile();
                        getActivity().onBackPressed();
                        getActivity().onBackPressed();

                    } else {
                        // Popping the whole back stack first means back from the gender screen
                        // does not return to the number or OTP screens.
                        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpGenderFragment(), "signupgender", R.id.flcontainer, true);
                    }
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    /**
     * Uses the countryCode and phoneNo from the arguments; on success the fields are cleared and
     * the countdown restarts.
     */
    private void apiResendOtp() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("countryCode", getArguments().getString("countryCode"));
        hashMap.put("phoneNo", getArguments().getString("phoneNo"));
        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).resendOtp(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200|| response.code() == 201) {
                    setOtp(null);
                    startTimer();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by all five fields, so it acts on whichever view has focus rather than on s.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Move focus to the next field after a digit is typed, back to the previous one after it is cleared
        if (getActivity() != null) {
            // The cast assumes the focused view is a TextView, which holds while one of the code
            // fields has focus.
            TextView text = (TextView) getActivity().getCurrentFocus();
            if (text != null && text.length() > 0) {
                // A filled field passes focus to the next field on the right; past the last one
                // the keyboard is hidden instead.
                View nextInput = text.focusSearch(View.FOCUS_RIGHT);
                if (nextInput != null) {
                    nextInput.requestFocus();
                } else {
                    GeneralFunctions.hideKeyboard(getView(), getActivity());
                }
            }
            // A cleared field moves focus back to the left; before the first one the keyboard is
            // hidden.
            if (text != null && text.length() == 0) {
                View previousInput = text.focusSearch(View.FOCUS_LEFT);
                if (previousInput != null) {
                    previousInput.requestFocus();
                } else {
                    GeneralFunctions.hideKeyboard(getView(), getActivity());
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks and the finish callback once the fragment is destroyed, so they no
        // longer touch its views.
        countDownTimer.cancel();
    }
}
