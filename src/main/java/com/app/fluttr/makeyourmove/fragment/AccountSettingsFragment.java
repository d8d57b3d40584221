/*
 * Shows a menu of settings rows. Each row either replaces the content of R.id.flcontainer with a
 * new settings screen tagged by its class name, or opens the terms URL from a string resource in
 * another app.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentAccountSettingsBinding;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;

/**
 * setOnClickListener(this) compiles only because BaseFragment implements View.OnClickListener, and
 * onClick overrides its handler.
 */
public class AccountSettingsFragment extends BaseFragment {

    private FragmentAccountSettingsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_settings, container, false);
        // Listeners are attached to the freshly inflated views on every onCreateView, so a
        // recreated view keeps working.
        setListeners();
        return binding.getRoot();
    }

    private void setListeners() {
        binding.tvGeneral.setOnClickListener(this);
        binding.tvBlockUsers.setOnClickListener(this);
        binding.tvNotifications.setOnClickListener(this);
        binding.tvDeactivateAcc.setOnClickListener(this);
        binding.tvInviteFriends.setOnClickListener(this);
        binding.tvTermsconditions.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGeneral:
                // Each row builds a new fragment instance, so returning to a screen never reuses
                // the old one's state.
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(),
                        new GeneralSettingFragment(), "GeneralSettingFragment", R.id.flcontainer, true);
                break;
            case R.id.tvBlockUsers:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(),
                        new BlockUsersFragment(), "BlockUsersFragment", R.id.flcontainer, true);
                break;
            case R.id.tvNotifications:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(),
                        new NotificationsSettingsFragment(), "NotificationsSettingsFragment", R.id.flcontainer, true);
                break;
            case R.id.tvDeactivateAcc:
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(),
                        new DeactivateAccFragment(), "DeactivateAccFragment", R.id.flcontainer, true);
                break;
            case R.id.tvInviteFriends:
                // The invite-friends row opens AddFansFragment, the contact list of people who are
                // not yet users.
                GeneralFunctions.replaceFragment(getActivity().getSupportFragmentManager(),
                        new AddFansFragment(), "AddFansFragment", R.id.flcontainer, true);
                break;
            case R.id.tvTermsconditions:
                // The URI comes from a string resource and is viewed through ACTION_VIEW. If no
                // installed app handles it, startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(getString(R.string.terms_conditions_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
