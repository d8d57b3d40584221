/*
 * Sends a forgot-password request by email or by phone number. The radio buttons set check to the
 * upper-cased email or phone string, switch the input type, clear the field and show the country
 * picker only for phone. A text watcher enables the submit button only while the trimmed field has
 * text. On submit, once the field is non-empty and the device is online, apiForgotPassword sends
 * check, the trimmed entry and, for phone, the country code; success shows a toast and goes back.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentForgotPassBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassFragment extends BaseFragment {

    private FragmentForgotPassBinding binding;
    private Validations validations = new Validations();
    /**
     * Holds the upper-cased label of the chosen method. It is sent as the check field and also
     * picks the phone branch in apiForgotPassword.
     */
    private String check;

    public ForgotPassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_pass, container, false);
        GeneralFunctions.setupUI(binding.clForgotPass, getContext());
        init();
        setListeners();
        setTextWatchers();

        return binding.getRoot();
    }

    private void setListeners() {
        binding.btSubmit.setOnClickListener(this);
        binding.rbEmail.setOnClickListener(this);
        binding.rbPhone.setOnClickListener(this);
    }

    @Override
    public void init() {
        String zipCode = GeneralFunctions.getCountryZipCode();
        if (zipCode != null && !zipCode.isEmpty()) {
            // Null and empty codes are filtered first, but parseInt still throws
            // NumberFormatException on any other non-integer string.
            binding.ccp.setCountryForPhoneCode(Integer.parseInt(zipCode));
        }

        // Email is the method until rbPhone is tapped.
        check = getString(R.string.email).toUpperCase();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbEmail:
                binding.ccp.setVisibility(View.GONE);
                binding.etEmailPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // Clearing the text fires the watcher, which disables submit until something is
                // typed again. The same happens in the phone branch.
                binding.etEmailPhone.setText("");
                check = getString(R.string.email).toUpperCase();
                break;
            case R.id.rbPhone:
                binding.ccp.setVisibility(View.VISIBLE);
                binding.etEmailPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                binding.etEmailPhone.setText("");
                check = getString(R.string.phone).toUpperCase();
                break;
            case R.id.btSubmit:
                if (!validations.isEmpty(binding.etEmailPhone)) {
                    if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                        new DialogAll(getActivity()).showNoInternetDialog();
                    } else {
                        apiForgotPassword();
                    }
                }

                break;
        }
    }

    private void apiForgotPassword() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("check", check);
        hashMap.put("emailOrPhoneNo", "" + binding.etEmailPhone.getText().toString().trim());
        // equalsIgnoreCase is needed because check holds the upper-cased form of the phone string.
        if (check.equalsIgnoreCase(getString(R.string.phone)))
            hashMap.put("countryCode", binding.ccp.getSelectedCountryCodeWithPlus());

        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).forgotPassword(hashMap);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                LoadingBox.dismissLoadingDialog();
                switch (response.code()) {
                    case 200:
                    case 201:
                        Toast.makeText(getContext(), R.string.forgot_pass_error, Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                        break;
                    default:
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

    private void setTextWatchers() {
        binding.etEmailPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty. For example, two spaces leave the button
                // at half opacity and disabled.
                if (!s.toString().trim().isEmpty()) {
                    binding.btSubmit.setAlpha(1f);
                    binding.btSubmit.setEnabled(true);
                } else {
                    binding.btSubmit.setAlpha(0.5f);
                    binding.btSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
