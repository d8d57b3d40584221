/*
 * Builds AlertDialogs on one activity. builder applies the custom theme, title and message, and
 * each public method adds its buttons. Two paths end in logOut: yes on a sign-up dialog and OK on
 * the expired-session dialog. logOut clears the session preferences, signs out of Facebook and
 * reopens LoginActivity in a fresh task.
 */
package com.app.fluttr.makeyourmove.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.LoginActivity;

/**
 * Alert dialogs shared by the screens, and the local part of logging out.
 */
public class DialogAll {

    // Session keys; pushToken and the device's own settings stay.
    private static final String[] SESSION_KEYS = {"loginData", "accessToken", "loginStatus", "loginType",
            "signupdata", "otp", "zoneId", "inZone", "intersectingZoneList", "approvedList", "pendingList",
            "chatId", "notificationId"};
    /**
     * Context for every dialog, and for logOut's Prefs access, activity start and finish.
     */
    private final Activity activity;

    public DialogAll(Activity activity) {
        this.activity = activity;
    }

    private AlertDialog.Builder builder(String title, String msg) {
        // ContextThemeWrapper applies AlertDialogCustom to this dialog without changing the
        // activity's theme.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        return alertDialog;
    }

    public void showNoInternetDialog() {
        // An empty title, so only the message is shown.
        builder("", "No internet connection. Please connect to the internet and try again.")
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Constants.SIGN_UP_PROCESS asks before leaving an unfinished sign-up; yes drops the half-made
     * session and returns to the start. Every other type (Constants.ZONE_OUT, the HTTPStatus
     * codes) only shows the message.
     */
    public void showDialog(String title, String msg, int type) {
        AlertDialog.Builder alertDialog = builder(title, msg);
        if (type == Constants.SIGN_UP_PROCESS) {
            alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logOut();
                }
            });
            alertDialog.setNegativeButton(R.string.no, null);
        } else {
            alertDialog.setPositiveButton(R.string.ok, null);
        }
        alertDialog.show();
    }

    public void loginExpiredDialog() {
        // Not cancelable, so back or a touch outside cannot close it. The only way out is OK,
        // which logs out.
        builder("", "Your session has expired. Please log in again.")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logOut();
                    }
                }).show();
    }

    public void logOut() {
        Prefs prefs = Prefs.with(activity);
        for (String key : SESSION_KEYS) {
            prefs.remove(key);
        }
        FacebookLogin.perFormLogout();
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to a signed-in screen. finish also ends this activity.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
