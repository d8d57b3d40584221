/*
 * Shows three notification switches (friend request sent, friend request accepted and messages),
 * starting from the profile stored under loginData, and sends them to the server only if the user
 * moved one. The host activity calls updateNotificationSetting when leaving: unchanged settings
 * pop the screen at once, and changed ones post all three values and pop after the reply. On
 * success the returned profile replaces the stored one.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.SettingsActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentNotificationsSettingsBinding;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsSettingsFragment extends Fragment {

    private FragmentNotificationsSettingsBinding binding;
    /**
     * Host activity kept from onAttach; the callbacks use it instead of getActivity and cast it to
     * SettingsActivity to pop the back stack.
     */
    private Activity act;
    /**
     * Set by any switch change, even one later undone, so toggling a switch twice still sends a
     * request.
     */
    private boolean settingsChanged = false;
    private Profile loginData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notifications_settings, container, false);
        // setData reads notificationFlag from this stored profile.
        loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);

        // setData runs before setListeners, so checking the switches to match the profile does not
        // mark the settings as changed.
        setData();
        setListeners();

        return binding.getRoot();
    }

    private void setData() {
        // Only true flags are applied; a false flag leaves the switch in its layout state.
        if (loginData.notificationFlag.friendRequestSend) {
            binding.scUserRequestedNoti.setChecked(true);
        }

        if (loginData.notificationFlag.friendRequestAccept) {
            binding.scUserAcceptedNoti.setChecked(true);
        }

        if (loginData.notificationFlag.messages) {
            binding.scChatNoti.setChecked(true);
        }
    }

    private void setListeners() {
        binding.scChatNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
            }
        });

        binding.scUserAcceptedNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
            }
        });

        binding.scUserRequestedNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsChanged = true;
            }
        });
    }


    private void apiNotificationSettings() {
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();

        // All three values are sent as the strings "true" or "false", whichever switch was the one
        // changed.
        if (binding.scUserRequestedNoti.isChecked()) {
            hashMap.put("friendRequestSend", "true");
        } else {
            hashMap.put("friendRequestSend", "false");
        }

        if (binding.scUserAcceptedNoti.isChecked()) {
            hashMap.put("friendRequestAccept", "true");
        } else {
            hashMap.put("friendRequestAccept", "false");
        }

        if (binding.scChatNoti.isChecked()) {
            hashMap.put("messages", "true");
        } else {
            hashMap.put("messages", "false");
        }

        Call<PojoSignUp> call = RestClient.getModalApiService(getActivity()).notificationSettings(hashMap);
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                // The body is read before the status check but used only on 200 or 201.
                PojoSignUp body = response.body();
                Log.e("value", "" + response.code());

                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
                    // The profile is saved through the host kept at attach, so it is saved even
                    // after the fragment has been detached.
                    if (act != null) {
                        Prefs.with(act).save("loginData", body.profile);
                    }
                } else {
                    ErrorCodes.checkCode(act, response.code(), response.errorBody());
                }
                // Leaves the screen after any response, whether it succeeded or failed, while the
                // fragment is still attached.
                if (isAdded()) {
                    ((SettingsActivity) act).getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                LoadingBox.dismissLoadingDialog();
                Log.e("response error", "" + t.getMessage());
                if (isAdded())
                    ((SettingsActivity) act).getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the callbacks still have an activity after the fragment is detached.
        act = activity;
    }

    /**
     * Returns to the previous screen, sending the switch values first if any of them changed.
     */
    public void updateNotificationSetting() {
        if (!settingsChanged) {
            ((SettingsActivity) act).getSupportFragmentManager().popBackStack();
        } else {
            // An exception thrown while the request is built or queued is printed and swallowed;
            // in that case the screen is not popped.
            try {
                apiNotificationSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
