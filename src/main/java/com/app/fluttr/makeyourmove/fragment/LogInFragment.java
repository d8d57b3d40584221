/*
 * Drives the sign-in screen: the user picks email or phone mode, types an identifier and a
 * password, and the login button posts them to the server once both fields hold non-blank text.
 * The check field carries the chosen mode from the radio buttons into the request, and phone mode
 * also adds a country code. A 200 or 201 reply is stored in preferences, then handleResponse
 * routes it to a sign-up step, a reactivation dialog, a password change or the home activity; any
 * other code goes to ErrorCodes. The reactivation call reuses handleResponse, so a reactivated
 * profile is routed by its flags again.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentLogInBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInFragment extends BaseFragment {

    private FragmentLogInBinding binding;
    /**
     * Upper-cased label of the selected mode, email or phone; it is sent as the "check" value, and
     * apiLogin compares it to decide whether a country code is added.
     */
    private String check;
    private Validations validations = new Validations();
    /**
     * True while the password is shown as plain text; the eye icon toggles it.
     */
    private boolean flagPass = false;
    /**
     * Whether each field currently holds non-blank text; the login button is enabled only when
     * both are true.
     */
    private boolean passwordFlag = false, emailFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_log_in, container, false);
        GeneralFunctions.setupUI(binding.clLogin, getContext());
        // init runs before the listeners are set, so check already holds the email mode before any
        // click can reach onClick.
        init();
        setListeners();
        setTextWatchers();
        return binding.getRoot();
    }

    @Override
    public void init() {
        //Preselect the country code for the phone number
        String zipCode = GeneralFunctions.getCountryZipCode();
        // A null or empty code leaves the picker on its own default country.
        if (zipCode != null && !zipCode.isEmpty()) {
            binding.ccp.setCountryForPhoneCode(Integer.parseInt(zipCode));
        }
        // Email is the starting mode; rbEmail and rbPhone change it later.
        check = getString(R.string.email).toUpperCase();
    }

    private void setTextWatchers() {
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace-only text counts as empty, so typing only spaces keeps the button
                // disabled. Enabling also needs the password flag, but clearing this field
                // disables the button at once.
                if (!s.toString().trim().isEmpty()) {
                    emailFlag = true;
                    if (passwordFlag) {
                        binding.btLogin.setAlpha(1);
                        binding.btLogin.setEnabled(true);
                    }
                } else {
                    emailFlag = false;
                    binding.btLogin.setAlpha(0.5f);
                    binding.btLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the email watcher with the two flags swapped.
                if (!s.toString().trim().isEmpty()) {
                    passwordFlag = true;
                    if (emailFlag) {
                        binding.btLogin.setAlpha(1);
                        binding.btLogin.setEnabled(true);
                    }
                } else {
                    passwordFlag = false;
                    binding.btLogin.setAlpha(0.5f);
                    binding.btLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setListeners() {
        binding.tvForgotPass.setOnClickListener(this);
        binding.btLogin.setOnClickListener(this);
        binding.tvSignUp.setOnClickListener(this);
        binding.tvTermsconditions.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.ivPass.setOnClickListener(this);
        binding.rbEmail.setOnClickListener(this);
        binding.rbPhone.setOnClickListener(this);
    }

    private void showPassword(EditText et) {
        // With no transformation the text shows in plain form; setSelection then puts the cursor
        // back at the end of the text.
        et.setTransformationMethod(null);
        et.setSelection(et.length());
    }

    private void hidePassword(EditText et) {
        et.setTransformationMethod(new PasswordTransformationMethod());
        et.setSelection(et.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTermsconditions:
                Uri uriTerms = Uri.parse(getString(R.string.terms_conditions_url));
                Intent intentTerms = new Intent(Intent.ACTION_VIEW, uriTerms);
                startActivity(intentTerms);
                break;

            case R.id.ivPass:
                // flagPass true means the text is visible, so this branch masks it and shows the
                // show-eye icon; the else branch does the reverse.
                if (flagPass) {
                    binding.ivPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_show));
                    flagPass = false;
                    hidePassword(binding.etPassword);
                } else {
                    binding.ivPass.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eye_hide));
                    flagPass = true;
                    showPassword(binding.etPassword);
                }
                break;

            case R.id.rbEmail:
                // Switching mode clears the field, so an email typed earlier is never sent as a
                // phone number or the reverse. Clearing it also fires the email watcher, which
                // turns emailFlag off and disables the login button.
                binding.ccp.setVisibility(View.GONE);
                binding.etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                binding.etEmail.setText("");
                check = getString(R.string.email).toUpperCase();
                break;

            case R.id.rbPhone:
                // Phone mode shows the country picker, whose code apiLogin adds to the request.
                binding.ccp.setVisibility(View.VISIBLE);
                binding.etEmail.setInputType(InputType.TYPE_CLASS_PHONE);
                binding.etEmail.setText("");
                check = getString(R.string.phone).toUpperCase();
                break;

            case R.id.tvForgotPass:
                GeneralFunctions.replaceFragment(getFragmentManager(), new ForgotPassFragment(), "forgotpass", R.id.flcontainer, true);

                break;

            case R.id.btLogin:
                // Both fields must pass the Validations emptiness check, and then connectivity is
                // checked, before any request is sent.
                if (!validations.isEmpty(binding.etEmail) && !validations.isEmpty(binding.etPassword)) {
                    if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiLogin();
                    }
                }
                break;

            case R.id.tvSignUp:
                GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNameFragment(), "signupname", R.id.flcontainer, true);
                break;

            case R.id.tvPrivacyPolicy:
                Uri uriPolicy = Uri.parse(getString(R.string.privacy_policy_url));
                Intent intentPolicy = new Intent(Intent.ACTION_VIEW, uriPolicy);
                startActivity(intentPolicy);
                break;
        }
    }

    private void apiLogin() {
        // The loading dialog is dismissed in both callbacks, whether the reply is a success, an
        // error code or a transport failure.
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("check", check);
        hashMap.put("emailOrPhone", binding.etEmail.getText().toString().trim() + "");
        hashMap.put("password", binding.etPassword.getText().toString().trim() + "");
        hashMap.put("deviceType", "ANDROID");
        // The country code is sent only in phone mode; check was upper-cased, so this comparison
        // ignores case.
        if (check.equalsIgnoreCase(getString(R.string.phone))) {
            hashMap.put("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());
        }
        // deviceToken is added only when a push token has been stored; with none stored, the key
        // is left out.
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty()) {
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        }

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).login(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp body = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                // Only 200 and 201 count as success. Every other code goes to ErrorCodes.checkCode
                // with its error body, and a transport failure is only logged.
                if (response.code() == 200 || response.code() == 201) {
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

    private void handleResponse(PojoSignUp body) {
        // A reply that comes after the user has left this screen has nowhere to go.
        if (getActivity() == null)
            return;
        Log.e("response", "" + body.toString());

        // The login type, token and profile are saved before routing, so every branch below, the
        // deactivation dialog included, starts with them stored.
        Prefs.with(getContext()).save("loginType", Constants.TYPE_NORMAL);
        Prefs.with(getActivity()).save("accessToken", body.profile.accessToken);
        Prefs.with(getActivity()).save("loginData", body.profile);
        // Branches are checked in order and the first match wins: deactivated, then phone not
        // verified, profile incomplete, tutorial not viewed, password reset pending, otherwise
        // home. For example, a profile with phoneVerified false and profileComplete false goes to
        // SignUpNumberFragment.
        if (body.profile.isDeactivated) {
            openDialog(body);
        } else if (!body.profile.phoneVerified) {
            // The whole back stack is cleared first, so Back from the next sign-up step does not
            // return to the login screen.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNumberFragment(), "signupnumber", R.id.flcontainer, true);
        } else if (!body.profile.profileComplete) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpGenderFragment(), "signupgender", R.id.flcontainer, true);
        } else if (!body.profile.viewTutorial) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            GeneralFunctions.replaceFragment(getFragmentManager(), new BeginTutorialFragment(), "begintut", R.id.flcontainer, true);
        } else if (body.profile.passwordResetToken) {

            // The typed password goes to GeneralEditNameFragment as tempPass, together with flag
            // 4; unlike the sign-up branches, this one leaves the back stack as it is.
            GeneralEditNameFragment generalEditNameFragment = new GeneralEditNameFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tempPass", binding.etPassword.getText().toString().trim());
            bundle.putInt("flag", 4);
            generalEditNameFragment.setArguments(bundle);
            GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), generalEditNameFragment, "GeneralEditNameFragment", R.id.flcontainer, true);
        } else {
            openHomeAct();
        }
    }

    private void openHomeAct() {
        // loginStatus 1 is saved before the home activity opens, and finish removes the current
        // activity so Back does not return to it.
        Prefs.with(getActivity()).save("loginStatus", 1);
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
        getActivity().finish();
    }

    private void openDialog(PojoSignUp body) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        alertDialog.setTitle(R.string.activate_acc);
        // The dialog can't be cancelled by tapping outside it, so the user must press OK or
        // Cancel. Cancel only closes it and leaves the user on this screen, with the token already
        // saved.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.reactivate);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    // The profile id from the login reply identifies the account to reactivate.
                    apiActivateAcc(body.profile._id);
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Posts the user id to the activation endpoint; a 200 or 201 reply goes back through
     * handleResponse, which saves it and routes it by the same flags as a login.
     */
    private void apiActivateAcc(String userId) {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).activateAccount(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                PojoSignUp body = response.body();
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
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
}
