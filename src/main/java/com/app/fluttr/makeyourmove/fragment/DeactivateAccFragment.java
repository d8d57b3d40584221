/*
 * Deactivates the account in two steps: a password step, which Facebook logins skip, then a yes/no
 * confirmation. init reads the stored loginType, and that value then decides whether the password
 * step appears, what tvNo does and which fields the request sends. tvYes checks connectivity and
 * then posts through RestClient. A 200 or 201 response logs the user out through DialogAll, and
 * any other code goes to ErrorCodes.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentDeactivateAccBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeactivateAccFragment extends BaseFragment {

    private FragmentDeactivateAccBinding binding;
    private Validations validations = new Validations();
    /**
     * True while the password is shown as plain text. Each ivPass tap flips it and swaps the eye
     * icon.
     */
    private boolean flagPass = false;
    /**
     * Read once in init. A stored value that changes later is not seen until the view is created
     * again.
     */
    private int loginType;

    public DeactivateAccFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deactivate_acc, container, false);
        GeneralFunctions.setupUI(binding.nestedScroll, getContext());
        // init runs after inflation because setVisibility writes to binding views.
        init();
        setListeners();

        return binding.getRoot();
    }

    @Override
    public void init() {
        // TYPE_NORMAL is only the fallback when no loginType is stored. Any value other than
        // TYPE_FB goes through the password step.
        loginType = Prefs.with(getContext()).getInt("loginType",
                Constants.TYPE_NORMAL);

        // Facebook logins (TYPE_FB) need no password, so go straight to the confirmation
        if (loginType == Constants.TYPE_FB) {
            setVisibility();
        }
    }

    private void setListeners() {
        binding.tvYes.setOnClickListener(this);
        binding.tvNo.setOnClickListener(this);
        binding.tvContinue.setOnClickListener(this);
        binding.ivPass.setOnClickListener(this);
    }

    private void showPassword(EditText et) {
        et.setTransformationMethod(null);
        // The cursor is put back at the end of the text after the transformation changes.
        et.setSelection(et.length());
    }

    private void hidePassword(EditText et) {
        et.setTransformationMethod(new PasswordTransformationMethod());
        et.setSelection(et.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPass:
                if (flagPass) {
                    binding.ivPass.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_eye_show));
                    flagPass = false;
                    hidePassword(binding.etPass);
                } else {
                    binding.ivPass.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.ic_eye_hide));
                    flagPass = true;
                    showPassword(binding.etPass);
                }
                break;
            case R.id.tvContinue:
                // Only emptiness is checked here. Whether the password is correct is first known
                // from the server's reply to tvYes.
                if (!validations.isEmpty(binding.etPass)) {
                    setVisibility();
                }
                break;
            case R.id.tvYes:
                if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    apiDeactivateAccount();
                }
                break;
            case R.id.tvNo:
                // With a Facebook login there is no password step to return to, so No leaves the
                // screen. Otherwise it undoes setVisibility and shows the password step again.
                if (loginType == Constants.TYPE_FB) {
                    getActivity().onBackPressed();
                } else {
                    binding.tvWarning.setVisibility(View.GONE);
                    binding.llDeactivate.setVisibility(View.GONE);
                    binding.tvContinue.setVisibility(View.VISIBLE);
                    binding.tvPassText.setVisibility(View.VISIBLE);
                    binding.rlPass.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Switches from the password step to the confirmation step. The non-Facebook branch of tvNo is
     * its exact inverse.
     */
    private void setVisibility() {
        binding.tvWarning.setVisibility(View.VISIBLE);
        binding.llDeactivate.setVisibility(View.VISIBLE);
        binding.tvContinue.setVisibility(View.GONE);
        binding.tvPassText.setVisibility(View.GONE);
        binding.rlPass.setVisibility(View.GONE);
    }

    private void apiDeactivateAccount() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        // Facebook accounts send only the flag. Other accounts also send the trimmed password
        // typed in the first step.
        if (loginType == Constants.TYPE_FB) {
            hashMap.put("isFacebook", "true");
        } else {
            hashMap.put("password", binding.etPass.getText().toString().trim());
            hashMap.put("isFacebook", "false");
        }

        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).deactivateAccount(hashMap);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                PojoSuccess pojoSuccess = response.body();
                Gson gson = new Gson();
                // For an error status, body() is null and Gson writes it as "null".
                String value = gson.toJson(pojoSuccess);
                Log.e("value", "" + value);

                // The loader is hidden on both paths before any dialog appears.
                LoadingBox.dismissLoadingDialog();
                switch (response.code()) {
                    case 200:
                    case 201:
                        new DialogAll(getActivity()).logOut();
                        break;
                    default:
                        ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                // A network failure only logs and hides the loader; nothing is shown to the user.
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }
}
