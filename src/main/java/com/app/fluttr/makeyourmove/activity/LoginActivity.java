/*
 * Entry screen for signing up or logging in. A saved login status of 1 skips straight to the home
 * screen; otherwise it shows the sign-up/login fragment in the container. Later screens are
 * stacked as fragments, and back steps through them, asking for confirmation before leaving a
 * sign-up step and otherwise finishing.
 */
package com.app.fluttr.makeyourmove.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ActivityLoginBinding;
import com.app.fluttr.makeyourmove.fragment.BeginTutorialFragment;
import com.app.fluttr.makeyourmove.fragment.SignUpGenderFragment;
import com.app.fluttr.makeyourmove.fragment.SignUpLoginFragment;
import com.app.fluttr.makeyourmove.fragment.SignUpNumberFragment;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so a logged-in user never sees this screen; the return
        // keeps the rest of onCreate from running after finish.
        if (Prefs.with(this).getInt("loginStatus", 0) == 1) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        toolbar = findViewById(R.id.toolbar);
        // A recreated activity keeps the screens it restores.
        if (savedInstanceState == null)
            GeneralFunctions.replaceFragment(getSupportFragmentManager(), new SignUpLoginFragment(), "signuplogin",
                    R.id.flcontainer, true);

    }

    /**
     * Hides the title and shows the up arrow, whose click goes through onBackPressed so the
     * toolbar and the device back key behave the same.
     */
    public void setUpToolBars() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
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
            GeneralFunctions.hideKeyboard(binding.flcontainer, this);
            // More than one entry means a screen sits above the first, e.g. login then number
            // gives 2, so back pops to the screen beneath.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                // With one entry left, a sign-up step found by its tag gets a confirmation dialog
                // rather than closing the activity.
                if (getSupportFragmentManager().findFragmentByTag("signupnumber") instanceof SignUpNumberFragment ||
                        getSupportFragmentManager().findFragmentByTag("signupgender") instanceof SignUpGenderFragment ||
                        getSupportFragmentManager().findFragmentByTag("begintut") instanceof BeginTutorialFragment) {
                    DialogAll infoDialog = new DialogAll(this);
                    // SIGN_UP_PROCESS is the variant of DialogAll used for this leave-sign-up prompt.
                    infoDialog.showDialog(getString(R.string.almost_done), getString(R.string.sure_go_back), Constants.SIGN_UP_PROCESS);
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and the back press is ignored.
            e.printStackTrace();
        }
    }
}
