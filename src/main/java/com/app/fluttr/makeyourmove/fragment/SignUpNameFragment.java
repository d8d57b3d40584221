/*
 * Runs the first step of normal sign-up: it takes a first and last name, capitalizes the first
 * letter of each, stores them as SignUpData under "signupdata", and opens the birthday step. Two
 * text watchers share a pair of flags so that Next is enabled only while both fields hold
 * non-blank text.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpNameBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.Validations;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;

public class SignUpNameFragment extends BaseFragment {

    private FragmentSignUpNameBinding binding;
    private Validations validations = new Validations();
    private SignUpData signUpData = new SignUpData();
    /**
     * Each flag is true while its field holds non-blank text, and each watcher reads the other
     * field's flag.
     */
    private boolean lNameFlag = false, fNameFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_name, container, false);

        GeneralFunctions.setupUI(binding.clName, getContext());

        // Marks this sign-up as normal, replacing any Facebook login type saved earlier.
        Prefs.with(getContext()).save("loginType", Constants.TYPE_NORMAL);
        setTextWatchers();
        binding.btNext.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {

        // Nothing happens unless both names pass the Validations checks.
        if (!validations.isEmpty(binding.etFirstName) && validations.isValidName(binding.etFirstName)
                && !validations.isEmpty(binding.etLastName) && validations.isValidName(binding.etLastName)) {

            String fName = binding.etFirstName.getText().toString().trim();
            String lName = binding.etLastName.getText().toString().trim();

            // Trimmed first, so "  sam" becomes "Sam".
            signUpData.firstName = fName.substring(0, 1).toUpperCase() + fName.subSequence(1, fName.length());
            signUpData.lastName = lName.substring(0, 1).toUpperCase() + lName.subSequence(1, lName.length());

            // Replaces any stored sign-up data with a record holding only the names.
            Prefs.with(getContext()).remove("signupdata");
            Prefs.with(getActivity()).save("signupdata", signUpData);

            GeneralFunctions.replaceFragment(getFragmentManager(), new SignUpBirthdayFragment(), "signupbirthday", R.id.flcontainer, true);

        }


    }

    private void setTextWatchers() {

        binding.etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing either field disables Next at once, but filling one enables it only
                // when the other flag is already set.
                if (!s.toString().trim().isEmpty()) {

                    fNameFlag = true;
                    if (lNameFlag) {
                        binding.btNext.setAlpha(1f);
                        binding.btNext.setEnabled(true);
                    }

                } else {

                    fNameFlag = false;
                    binding.btNext.setAlpha(0.5f);
                    binding.btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the first-name watcher with the flags swapped.
                if (!s.toString().trim().isEmpty()) {

                    lNameFlag = true;
                    if (fNameFlag) {
                        binding.btNext.setAlpha(1f);
                        binding.btNext.setEnabled(true);
                    }

                } else {

                    lNameFlag = false;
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
