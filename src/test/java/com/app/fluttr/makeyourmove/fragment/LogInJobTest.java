/*
 * Checks the log-in screen of LoginActivity and where a login lands depending on how far the
 * account got through sign-up. loginScreen builds a new activity and opens the "login" fragment,
 * logIn fills in the fields and taps the button, and waitForDialog, waitForScreen and
 * assertOpensHome poll for the outcome. Each account state is set up by calling the server's
 * endpoints through AppDriver.call, then the app's stored preferences and the server are checked.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogInJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
    }

    /** The app's start, then "Log in" on the sign-up/login choice. */
    private static LoginActivity loginScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btLogin).performClick();
        // Idling commits the fragment change, so the "login" tag can be found right away.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login") instanceof LogInFragment);
        return activity;
    }

    /**
     * Nothing is idled here; callers wait for the dialog, screen or activity that follows.
     */
    private static void logIn(LoginActivity activity, String emailOrPhone, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(emailOrPhone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btLogin).performClick();
    }

    private static AlertDialog waitForDialog() {
        // The dialog must be showing, so an earlier dialog that is already dismissed does not end
        // the wait.
        AppDriver.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the text of the standard message view of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitForScreen(LoginActivity activity, String tag, Class<?> screen) {
        // The tag doubles as the name of what is awaited, and the fragment found under it must be
        // of the given class.
        AppDriver.waitFor(tag, () -> screen.isInstance(activity.getSupportFragmentManager().findFragmentByTag(tag)));
    }

    private static void assertOpensHome(LoginActivity activity) {
        AppDriver.waitFor("Home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging in must also finish LoginActivity.
        assertTrue(activity.isFinishing());
    }

    private static String token(JsonObject answer) {
        return answer.getAsJsonObject("data").get("accessToken").getAsString();
    }

    @Test
    public void logInByEmailOpensHome() {
        JsonObject user = AppDriver.newUser("Lena", "FEMALE", "MALE");
        LoginActivity activity = loginScreen();
        EditText email = activity.findViewById(R.id.etEmail);
        activity.findViewById(R.id.rbPhone).performClick();
        activity.findViewById(R.id.rbEmail).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        email.setText(user.get("email").getAsString());
        // The button stays disabled until both fields have text.
        assertFalse(activity.findViewById(R.id.btLogin).isEnabled());
        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret12");
        assertTrue(activity.findViewById(R.id.btLogin).isEnabled());
        activity.findViewById(R.id.btLogin).performClick();

        assertOpensHome(activity);
        Profile loginData = Prefs.with(context).getObject("loginData", Profile.class);
        assertEquals(user.get("_id").getAsString(), loginData._id);
        assertEquals(loginData.accessToken, Prefs.with(context).getString("accessToken", ""));
        // The stored token must be accepted by the server, and loginType 231 is the value expected
        // after this email login.
        assertEquals(200, AppDriver.call("updateDeviceToken", loginData.accessToken, "deviceType", "ANDROID").get("statusCode").getAsInt());
        assertEquals(1, Prefs.with(context).getInt("loginStatus", 0));
        assertEquals(231, Prefs.with(context).getInt("loginType", 0));
    }

    @Test
    public void loginRoutesOnTheAccountsState() {
        int n = AppDriver.unique();
        // Unique per run; for n = 7 the phone is "300000007".
        String email = "route" + n + "@example.com", phone = String.valueOf(300000000 + n);

        LoginActivity activity = loginScreen();
        // A wrong password must show the dialog and store no token.
        logIn(activity, AppDriver.newUser("Wendy", "FEMALE", "MALE").get("email").getAsString(), "wrong1");
        assertEquals("Incorrect password", message(waitForDialog()));
        assertNull(Prefs.with(context).getString("accessToken", null));

        // The account has only an email, so login must stop at the phone number screen.
        String token = token(AppDriver.call("signUp", null, "firstName", "Rita", "lastName", "Tester", "dob", "631152000000",
                "email", email, "password", "secret12", "deviceType", "ANDROID"));
        activity = loginScreen();
        logIn(activity, email, "secret12");
        waitForScreen(activity, "signupnumber", SignUpNumberFragment.class);

        // Adds an Australian phone and verifies it with the returned otp, so a phone login with
        // Australia chosen must reach the gender screen.
        String otp = AppDriver.call("signUp2", token, "countryCode", "+61", "country", "AU", "phoneNo", phone)
                .getAsJsonObject("data").get("otp").getAsString();
        AppDriver.call("checkOtp", token, "otp", otp, "deviceType", "ANDROID");
        activity = loginScreen();
        activity.findViewById(R.id.rbPhone).performClick();
        AppDriver.chooseCountry(activity, "Australia");
        logIn(activity, phone, "secret12");
        waitForScreen(activity, "signupgender", SignUpGenderFragment.class);

        // Reads the token stored by the previous login to finish the profile on the server.
        token = Prefs.with(context).getString("accessToken", "");
        // With the profile set, the next login must land on the tutorial.
        AppDriver.call("profileSetup", token, "deviceType", "ANDROID", "skips", "true", "gender", "FEMALE", "interestedIn", "[{\"gender\":\"MALE\"}]");
        activity = loginScreen();
        logIn(activity, email, "secret12");
        waitForScreen(activity, "begintut", BeginTutorialFragment.class);

        // Marks the tutorial as seen and deactivates the account, so the next login must ask to
        // reactivate.
        AppDriver.call("viewedTutorial", Prefs.with(context).getString("accessToken", ""));
        AppDriver.call("deactivateAccount", Prefs.with(context).getString("accessToken", ""), "isFacebook", "false", "password", "secret12");
        activity = loginScreen();
        logIn(activity, email, "secret12");
        AlertDialog reactivate = waitForDialog();
        assertEquals(activity.getString(R.string.reactivate), message(reactivate));
        // Confirming the dialog must open Home and clear isDeactivated in the stored profile.
        reactivate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensHome(activity);
        assertFalse(Prefs.with(context).getObject("loginData", Profile.class).isDeactivated);
    }
}
