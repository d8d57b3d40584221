/*
 * Settings screen that opens either account settings or the add-fans screen, chosen by the
 * "settings" int extra, and stacks further settings screens as fragments in one container. Back
 * from the notifications or general settings screens calls that fragment's update method instead
 * of popping; other screens pop, and the last one finishes the activity. Like the search screen,
 * it registers two permission-guarded receivers for the activity's lifetime that show the
 * congratulations or request dialog.
 */
package com.app.fluttr.makeyourmove.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.fluttr.makeyourmove.Manifest;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ActivitySettingsBinding;
import com.app.fluttr.makeyourmove.dialogfragment.CongratulationsFragment;
import com.app.fluttr.makeyourmove.dialogfragment.RequestFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.fragment.AccountSettingsFragment;
import com.app.fluttr.makeyourmove.fragment.AddFansFragment;
import com.app.fluttr.makeyourmove.fragment.GeneralSettingFragment;
import com.app.fluttr.makeyourmove.fragment.NotificationsSettingsFragment;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;

public class SettingsActivity extends BaseActivity {

    private ActivitySettingsBinding binding;
    private Toolbar toolbar;

    /*broad casts*/
    private BroadcastReceiver brCongratulations = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The dialog payload is read from the "bundle" extra; errors, e.g. from showing a
                // dialog after state is saved, are printed rather than thrown.
                Bundle bundle = intent.getBundleExtra("bundle");
                openCongratulationsFragment(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver brRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Same payload, shown as the request dialog.
                Bundle bundle = intent.getBundleExtra("bundle");
                openRequestDialog(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        setUpToolBars();
        // A value of 0, or a missing extra, opens account settings and 1 opens the add-fans
        // screen. Any other value leaves the container empty, and a recreated activity keeps the
        // screens it restores.
        if (savedInstanceState == null && getIntent().getIntExtra("settings", 0) == 0) {
            GeneralFunctions.replaceFragment(getSupportFragmentManager(), new AccountSettingsFragment(), "accSettings",
                    R.id.flcontainer, true);

        } else if (savedInstanceState == null && getIntent().getIntExtra("settings", 0) == 1) {
            GeneralFunctions.replaceFragment(getSupportFragmentManager(), new AddFansFragment(), "AddFansFragment",
                    R.id.flcontainer, true);
        }
        // Receivers are registered on every create, including recreations, to pair with the
        // unregister calls in onDestroy.
        registerReceivers();
    }

    /**
     * Uses ic_back as the up arrow and sends its click through onBackPressed, so the toolbar and
     * the device back key share one path.
     */
    private void setUpToolBars() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The keyboard is hidden first so it doesn't carry over to the screen shown next.
            GeneralFunctions.hideKeyboard(binding.flcontainer, this);
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // Notifications is checked before general settings; when either is found, this
                // method doesn't pop, leaving what happens next to the update call.
                if (getSupportFragmentManager().findFragmentByTag("NotificationsSettingsFragment") instanceof NotificationsSettingsFragment) {
                    ((NotificationsSettingsFragment) getSupportFragmentManager().findFragmentByTag("NotificationsSettingsFragment")).updateNotificationSetting();
                } else if (getSupportFragmentManager().findFragmentByTag("GeneralSettingFragment") instanceof GeneralSettingFragment) {
                    ((GeneralSettingFragment) getSupportFragmentManager().findFragmentByTag("GeneralSettingFragment")).updateProfileSetting();
                } else {
                    // Other screens above the first simply pop, e.g. with 2 entries back returns
                    // to the first screen.
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                // With one entry or none left, back closes the activity with the right-slide
                // animation.
                finish();
                overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
            }
        } catch (Exception e) {
            // Any failure is printed and the back press is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Closes any request, congratulations or profile dialog still showing, so the new request
     * dialog replaces them; the tag it uses is what the next call looks up.
     */
    private void openRequestDialog(Bundle bundle) {
        RequestFragment dialogFragment = RequestFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("RequestFragment") != null)
            ((RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment")).dismiss();

        CongratulationsFragment congratulationsFragment = (CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment");
        if (congratulationsFragment != null) congratulationsFragment.dismiss();

        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null) userProfileDialogFragment.dismiss();

        dialogFragment.show(getSupportFragmentManager(), "RequestFragment");
    }

    /**
     * Closes the same three tagged dialogs before showing the new congratulations dialog, the
     * mirror of openRequestDialog.
     */
    private void openCongratulationsFragment(Bundle bundle) {

        CongratulationsFragment dialogFragment = CongratulationsFragment.newInstance(bundle);
        if (getSupportFragmentManager().findFragmentByTag("CongratulationsFragment") != null)
            ((CongratulationsFragment) getSupportFragmentManager().findFragmentByTag("CongratulationsFragment")).dismiss();

        UserProfileDialogFragment userProfileDialogFragment = (UserProfileDialogFragment) getSupportFragmentManager().findFragmentByTag("userProfileDialog");
        if (userProfileDialogFragment != null) userProfileDialogFragment.dismiss();

        RequestFragment requestFragment = (RequestFragment) getSupportFragmentManager().findFragmentByTag("RequestFragment");
        if (requestFragment != null) requestFragment.dismiss();

        dialogFragment.show(getSupportFragmentManager(), "CongratulationsFragment");
    }

    @Override
    protected void onDestroy() {
        // Removes both receivers added by registerReceivers; each create registers them once,
        // matching this one destroy.
        super.onDestroy();
        unregisterReceiver(brCongratulations);
        unregisterReceiver(brRequest);
    }

    private void registerReceivers() {
        // Only senders holding this permission reach the receivers; the action strings match those
        // the search screen listens for.
        registerReceiver(brCongratulations, new IntentFilter("congratulations"), Manifest.permission.C2D_MESSAGE, null);
        registerReceiver(brRequest, new IntentFilter("request"), Manifest.permission.C2D_MESSAGE, null);
    }
}
