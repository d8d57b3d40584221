/*
 * Asks the user for their own gender through a radio group and for the genders they are interested
 * in through two switches, then opens SignUpImageUploadFragment with both in a Bundle. For
 * loginType TYPE_FB, init preselects these controls from the stored signupdata. onClick needs at
 * least one switch on. It turns each checked switch label, uppercased, into a JSONObject with a
 * "gender" key. The collected objects are passed as a single string.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpGenderBinding;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.SignUpData;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpGenderFragment extends BaseFragment {

    private FragmentSignUpGenderBinding binding;
    /**
     * Holds one JSONObject per checked switch. JSONObject does not override equals, so the set
     * does not merge objects with equal content; clearing it on each click keeps repeated clicks
     * from piling up entries.
     */
    private HashSet<JSONObject> interestedIn = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_gender, container, false);
        binding.btContinue.setOnClickListener(this);

        init();

        return binding.getRoot();
    }

    @Override
    public void init() {
        // For loginType TYPE_FB the stored gender preselects the radio button and turns on the
        // opposite interest switch; other gender values leave the defaults.
        if (Prefs.with(getContext()).getInt("loginType", Constants.TYPE_NORMAL) == Constants.TYPE_FB) {
            SignUpData signUpData = Prefs.with(getActivity()).getObject("signupdata", SignUpData.class);
            // The comparison ignores case, so a stored "Male" or "MALE" also preselects the male
            // button and turns on the female interest switch.
            if (signUpData != null && signUpData.gender.equalsIgnoreCase("male")) {
                binding.rbMale.setChecked(true);
                binding.rbFemale.setChecked(false);
                binding.scFemale.setChecked(true);
            } else if (signUpData != null && signUpData.gender.equalsIgnoreCase("female")) {
                binding.rbMale.setChecked(false);
                binding.rbFemale.setChecked(true);
                binding.scMale.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (binding.scFemale.isChecked() || binding.scMale.isChecked()) {

            int selectedId = binding.rgGender.getCheckedRadioButtonId();
            // The gender comes from the checked radio button's label, trimmed and uppercased, so a
            // label "Male" becomes "MALE" in the bundle.
            RadioButton radioButton = binding.getRoot().findViewById(selectedId);
            Log.d("ContentValues", "onClick: " + radioButton.getText());

            Bundle bundle = new Bundle();
            bundle.putString("gender", radioButton.getText().toString().trim().toUpperCase());
            interestedIn.clear();
            if (binding.scFemale.isChecked()) {
                addGender(binding.scFemale.getText().toString().toUpperCase());
            }
            if (binding.scMale.isChecked()) {
                addGender(binding.scMale.getText().toString().toUpperCase());
            }


            // Arrays.toString joins each element's JSON text, so with only the female switch
            // labelled "Female" the value is [{"gender":"FEMALE"}]. With both switches on, HashSet
            // order is not fixed, so the two entries may appear in either order.
            bundle.putString("interestedIn", Arrays.toString(interestedIn.toArray()));
            bundle.putInt("flag", 0);//set flag where we are coming from

            // The upload screen is reached through the activity's support fragment manager, added
            // with the tag "signupimageupload".
            GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(), SignUpImageUploadFragment.newInstance(bundle), "signupimageupload", R.id.flcontainer, true);
        } else {
            // With neither switch on, the user sees a toast and stays on this screen.
            Toast.makeText(getContext(), R.string.interest_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void addGender(String gender) {

        JSONObject jsonObjectGender = new JSONObject();
        try {
            jsonObjectGender.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        interestedIn.add(jsonObjectGender);
    }
}
