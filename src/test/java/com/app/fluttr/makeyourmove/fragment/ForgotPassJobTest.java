/*
 * Covers the forgot-password screen of LoginActivity, by email and by phone with a chosen country.
 * click taps a view and then idles the main looper so that fragment changes and posted work finish
 * before the next lookup, while type only sets text. The email test captures System.out during the
 * submit to read the temporary password the server prints, logs in with it, and completes the
 * reset screen before checking that the new password works on the server. The phone test submits a
 * phone number and checks on the server that the account's old password stopped working.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
    }

    private static void click(LoginActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Without this idle, fragment lookups right after a click could run before the transaction
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void temporaryPasswordLeadsToResetThenTheNewPasswordLogsIn() {
        String email = AppDriver.newUser("Fiona", "FEMALE", "MALE").get("email").getAsString();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.btLogin);
        // From the login screen, the forgot link must show the "forgotpass" fragment.
        click(activity, R.id.tvForgotPass);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("forgotpass").isVisible());
        // Switching to phone and back to email must leave the field with the email input type.
        click(activity, R.id.rbPhone);
        click(activity, R.id.rbEmail);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) activity.findViewById(R.id.etEmailPhone)).getInputType());
        type(activity, R.id.etEmailPhone, email);

        // Output goes to an auto-flushing buffer while the request runs, and the finally block
        // restores System.out even when the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(activity, R.id.btSubmit);
            AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setOut(out);
        }
        // After the submit, the test expects the forgot_pass_error toast and the login fragment
        // visible again.
        assertEquals(activity.getString(R.string.forgot_pass_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("login").isVisible());
        // Takes the non-whitespace token after "Temporary password for <email>: "; Pattern.quote
        // makes the dots in the email match literally.
        Matcher temporary = Pattern.compile("Temporary password for " + Pattern.quote(email) + ": (\\S+)").matcher(printed.toString());
        // On failure, the message shows everything that was printed.
        assertTrue(printed.toString(), temporary.find());

        type(activity, R.id.etEmail, email);
        // Logging in with the temporary password must open the reset screen, the
        // GeneralEditNameFragment.
        type(activity, R.id.etPassword, temporary.group(1));
        click(activity, R.id.btLogin);
        AppDriver.waitFor("the reset screen", () -> activity.getSupportFragmentManager().findFragmentByTag("GeneralEditNameFragment") != null);
        // Idled again so that the reset screen's title and button width are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.reset_password), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dp80), activity.findViewById(R.id.tvSave).getLayoutParams().width);
        type(activity, R.id.etNewPass, "fresh789");
        type(activity, R.id.etRetypePass, "fresh789");
        click(activity, R.id.tvSave);

        AppDriver.waitFor("Home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Prefs.with(context).getInt("loginStatus", 0));
        // The new password must work on the server, and passwordResetToken must be false after the
        // reset.
        JsonObject login = AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", email, "password", "fresh789", "deviceType", "ANDROID");
        assertEquals(200, login.get("statusCode").getAsInt());
        assertFalse(login.getAsJsonObject("data").get("passwordResetToken").getAsBoolean());
    }

    @Test
    public void phoneModeFindsTheAccountByTheChosenCountry() {
        JsonObject user = AppDriver.newUser("Pia", "FEMALE", "MALE");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.btLogin);
        click(activity, R.id.tvForgotPass);
        click(activity, R.id.rbPhone);
        // Australia is chosen before the number is typed, so the lookup uses that country.
        AppDriver.chooseCountry(activity, "Australia");
        type(activity, R.id.etEmailPhone, user.get("phoneNo").getAsString());
        click(activity, R.id.btSubmit);
        AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.forgot_pass_error), ShadowToast.getTextOfLatestToast());
        // The old password "secret12" now fails with 400, which shows that the phone lookup found
        // this account and replaced its password.
        assertEquals(400, AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", user.get("email").getAsString(),
                "password", "secret12", "deviceType", "ANDROID").get("statusCode").getAsInt());
    }
}
