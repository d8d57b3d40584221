/*
 * Shows an untitled dialog that back press and outside taps can't close, which leaves the okay
 * text as the only way out. That tap closes the dialog and then logs out through DialogAll, built
 * from the host activity.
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
import com.app.fluttr.makeyourmove.databinding.FragmentBlockedDeletedByAdminBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;

/**
 * Tells the user the admin blocked or deleted the account; okay logs out.
 */
public class BlockDeleteByAdminFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // call comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        FragmentBlockedDeletedByAdminBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blocked_deleted_by_admin, container, false);
        binding.tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new DialogAll(getActivity()).logOut();
            }
        });
        return binding.getRoot();
    }
}
