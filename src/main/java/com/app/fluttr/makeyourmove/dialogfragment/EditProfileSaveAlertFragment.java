/*
 * Both buttons share one click handler, which dismisses the dialog and reports the choice to the
 * host activity; that host must be a HomeActivity.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentEditProfileSaveAlertBinding;

/**
 * Asks whether to save the profile being edited before leaving it; yes saves, no discards.
 */
public class EditProfileSaveAlertFragment extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        FragmentEditProfileSaveAlertBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile_save_alert, container, false);
        binding.tvSave.setOnClickListener(this);
        binding.tvDiscard.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * The clicked id is the answer: tvSave passes true to saveProfile and tvDiscard passes false.
     * A host that is not a HomeActivity throws a ClassCastException on the cast.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        ((HomeActivity) getActivity()).saveProfile(v.getId() == R.id.tvSave);
    }
}
