/*
 * Collects and confirms a password as the last sign-up step, then registers the account with the
 * server. init reads the details saved by earlier steps from Prefs under "signupdata". validate
 * adds the password and saves them back, and createHashMap turns them into the form that apiSignUp
 * posts. Two text watchers keep the Next button enabled only while both fields hold non-blank
 * text, and two toggles switch each field between masked and plain display. On a 200 or 201 reply
 * the access token is stored, the back stack is cleared and a SignUpNumberFragment is shown.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpPasswordBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpPasswordFragment extends BaseFragment {

    private FragmentSignUpPasswordBinding binding;
    private SignUpData signUpData;
    /**
     * Each flag says whether its field is currently unmasked; every click flips the flag, the
     * label and the field's masking together, so they stay in step.
     */
    private boolean passShown, retypePassShown;
    private Validations validations = new Validations();
    /**
     * Set by the text watchers while the password or retype field holds non-blank text; Next is
     * enabled only when both are true.
     */
    private boolean passFlag = false, retypepassFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init, setListeners and setTextWatchers all use binding, so it must be inflated before
        // they run.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_password, container, false);
        init();
        setListeners();
        setTextWatchers();
        return binding.getRoot();
    }

    @Override
    public void init() {
        GeneralFunctions.setupUI(binding.clSignUpPass, getContext());
        // validate writes into this object and createHashMap reads from it directly, without a
        // null check.
        signUpData = Prefs.with(getActivity()).getObject("signupdata", SignUpData.class);
    }

    private void setListeners() {
        // The fragment itself handles all three clicks through onClick.
        binding.btNext.setOnClickListener(this);
        binding.tvPassShow.setOnClickListener(this);
        binding.tvRetypePassShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                validate();
                break;
            case R.id.tvPassShow:
                // For example, the first click on a masked field sets the label to hide, sets
                // passShown to true and removes the masking.
                if (passShown) {
                    binding.tvPassShow.setText(R.string.show);
                    passShown = false;
                    hidePassword(binding.etPassword);

                } else {
                    binding.tvPassShow.setText(R.string.hide);
                    passShown = true;
                    showPassword(binding.etPassword);
                }

                break;
            case R.id.tvRetypePassShow:
                if (retypePassShown) {
                    binding.tvRetypePassShow.setText(R.string.show);
                    retypePassShown = false;
                    hidePassword(binding.etRetypePass);
                } else {
                    binding.tvRetypePassShow.setText(R.string.hide);
                    retypePassShown = true;
                    showPassword(binding.etRetypePass);
                }
                break;
        }
    }

    private void validate() {
        // Checks run in order: the password is non-empty and valid, the retype is non-empty, then
        // both match. A failure at any stage stops here without a sign-up call.
        if ((!validations.isEmpty(binding.etPassword)) && (validations.isValidPassword(binding.etPassword))) {
            if ((!validations.isEmpty(binding.etRetypePass))) {
                if (validations.passwordMatches(binding.etPassword, binding.etRetypePass)) {
                    // The password is trimmed before storing, so leading or trailing spaces are
                    // not sent.
                    signUpData.password = binding.etPassword.getText().toString().trim();
                    // Saved before the connectivity check, so the password is kept in the sign-up
                    // data even when no request is made.
                    Prefs.with(getActivity()).save("signupdata", signUpData);
                    if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiSignUp();
                    }
                }
            }
        }
    }

    private void apiSignUp() {

        // The dialog is dismissed in both onResponse and onFailure.
        LoadingBox.showLoadingDialog(getActivity());

        HashMap<String, String> hashMap = createHashMap();

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).signup(hashMap);

        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {

                // The body is only read in the 200/201 branch below, where the reply carries the
                // profile.
                PojoSignUp pojoSignUp = response.body();
                // The body carries the access token, so only the status code is logged
                Log.e("value", "" + response.code());
                LoadingBox.dismissLoadingDialog();

                if (response.code() == 200 || response.code() == 201) {
                    Prefs.with(getActivity()).save("accessToken", pojoSignUp.profile.accessToken);
                    // Popping inclusively removes all earlier sign-up screens, so going back from
                    // the next step does not return to them.
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpNumberFragment(), "signupnumber", R.id.flcontainer, true);
                } else {
                    // Any other status is passed to ErrorCodes together with the raw error body.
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

    private HashMap<String, String> createHashMap() {

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("firstName", signUpData.firstName);
        hashMap.put("lastName", signUpData.lastName);
        hashMap.put("dob", signUpData.birthday);
        hashMap.put("email", signUpData.email);
        hashMap.put("password", signUpData.password);
        // deviceToken is sent only if a push token was saved earlier, for example by the token
        // refresh service; otherwise the key is left out.
        if (!Prefs.with(getContext()).getString("pushToken", "").isEmpty())
            hashMap.put("deviceToken", Prefs.with(getContext()).getString("pushToken", ""));
        hashMap.put("deviceType", "ANDROID");

        return hashMap;
    }

    private void showPassword(EditText et) {
        // Clearing the transformation shows plain text; moving the cursor to the end keeps it from
        // jumping back to the start after the change.
        et.setTransformationMethod(null);
        et.setSelection(et.length());
    }

    private void hidePassword(EditText et) {
        et.setTransformationMethod(new PasswordTransformationMethod());
        et.setSelection(et.length());
    }

    private void setTextWatchers() {
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty. Enabling also needs the other field's
                // flag, but clearing either field disables Next at once. For example, typing a
                // password while the retype field is empty sets passFlag but leaves the button
                // disabled.
                if (!(s.toString().trim().isEmpty())) {
                    passFlag = true;

                    if (retypepassFlag) {
                        binding.btNext.setAlpha(1);
                        binding.btNext.setEnabled(true);
                    }
                } else {
                    passFlag = false;
                    binding.btNext.setAlpha(0.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etRetypePass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same logic as the password watcher, with the two flags swapped.
                if (!(s.toString().trim().isEmpty())) {
                    retypepassFlag = true;

                    if (passFlag) {
                        binding.btNext.setAlpha(1);
                        binding.btNext.setEnabled(true);
                    }
                } else {
                    retypepassFlag = false;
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
