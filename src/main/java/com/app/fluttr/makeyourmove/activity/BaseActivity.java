/*
 * Base screen that the app's activities extend. It wraps each context with Calligraphy so its
 * fonts apply, and chains init to listener to setData as empty hooks for subclasses. On back it
 * hides the keyboard, finishes, and slides out to the right.
 */
package com.app.fluttr.makeyourmove.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.util.DefaultFunction;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity implements DefaultFunction, View.OnClickListener {

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void init() {
        listener();
    }

    @Override
    public void init(View v) {

    }

    @Override
    public void setData() {

    }

    @Override
    public void listener() {
        setData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finish so it doesn't stay up over the screen below.
        GeneralFunctions.hideKeyboard(getCurrentFocus(), getApplicationContext());
        finish();
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
    }
}
