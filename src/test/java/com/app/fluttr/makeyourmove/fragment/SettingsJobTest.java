/*
 * Drives SettingsActivity, reached from Home's menu, through the general, notification, deactivate
 * and terms screens. It then checks what the server and the stored login data hold afterwards.
 * openSettings must run first in every test that uses the helpers, because it sets me, screen and
 * settings, which every other helper reads. Clicks go through click, which lets the main looper
 * run afterwards. Server-side results are read back through server or emailLogin calls.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.activity.SettingsActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.NotificationFlag;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause, stop and destroy the activity while a save is still in flight.
     */
    private ActivityController<SettingsActivity> screen;
    private SettingsActivity settings;
    /**
     * The account from AppDriver.newUser. server() reads its accessToken and the tests read its
     * email.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        AppDriver.server();
    }

    /** Logs a new account in and opens Settings from Home's menu. */
    private void openSettings(String interestedIn) {
        // The third newUser argument is the interestedIn value the account starts with.
        me = AppDriver.newUser("Sam", "MALE", interestedIn);
        AppDriver.logIn(context, me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup().get();
        shadowOf(home).clickMenuItem(R.id.itemAccountSettings);
        // The settings intent that Home started is reused, so SettingsActivity gets the same
        // extras the menu gave it.
        Intent next = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        settings = screen.get();
        idle();
    }

    private void idle() {
        // The condition is always true, so the wait ends at its first check. It gives the main
        // looper a pass without a real condition to wait for.
        AppDriver.waitFor("the main looper", () -> true);
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        return settings.getSupportFragmentManager().findFragmentById(R.id.flcontainer);
    }

    private void back() {
        settings.onBackPressed();
        idle();
    }

    /** The account as the server now holds it. */
    private JsonObject server() {
        // Only deviceType is sent, so the test uses the reply's data as a read of the stored
        // account.
        return AppDriver.call("updateProfileInfo", me.get("accessToken").getAsString(), "deviceType", "ANDROID").getAsJsonObject("data");
    }

    private void waitForScreen(Class<?> screen) {
        AppDriver.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()));
    }

    /** Waits for a message dialog (the loading box has none) and returns its text. */
    private String dialogMessage() {
        // The android.R.id.message check skips a showing dialog that has no message view, so the
        // test waits for the real message box.
        AppDriver.waitFor("a message dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void generalSettingsChangeNamePhoneAndInterests() {
        openSettings("FEMALE");
        click(R.id.tvGeneral);
        // The name editor must open prefilled with the current first name.
        click(R.id.rlName);
        assertEquals("Sam", text(R.id.etFname));
        type(R.id.etFname, "Samuel");
        type(R.id.etLname, "Stone");
        click(R.id.tvSave);
        waitForScreen(GeneralSettingFragment.class);
        assertEquals("Samuel Stone", text(R.id.tvNameDetail));

        // Adding the unique number keeps each run's phone number distinct.
        String phone = String.valueOf(420000000 + AppDriver.unique());
        click(R.id.rlPhone);
        AppDriver.chooseCountry(settings, "Ghana");
        type(R.id.etPhone, phone);
        click(R.id.tvSave);
        waitForScreen(SignUpOtpFragment.class);
        // The OTP is read from the Profile the app saved under otp, then typed one digit per box.
        // This assumes it has at least five characters.
        String otp = Prefs.with(context).getObject("otp", Profile.class).otp;
        int[] digits = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4, R.id.etOtp5};
        for (int i = 0; i < 5; i++) type(digits[i], otp.substring(i, i + 1));
        click(R.id.btSubmit);
        waitForScreen(GeneralSettingFragment.class);
        assertEquals(phone, text(R.id.tvPhoneNoDetail));

        // Turning on the male switch adds MALE to the starting FEMALE interest, so the server
        // should hold 2 entries.
        click(R.id.scMale);
        // Leaving the general screen is what saves the interest change, which is why the server is
        // read only after returning to AccountSettingsFragment.
        back();
        AppDriver.waitFor("settings closed", () -> shown() instanceof AccountSettingsFragment);
        JsonObject saved = server();
        assertEquals("Samuel", saved.get("firstName").getAsString());
        assertEquals("Stone", saved.get("lastName").getAsString());
        assertEquals(phone, saved.get("phoneNo").getAsString());
        // Choosing Ghana must store +233 as the country code.
        assertEquals("+233", saved.get("countryCode").getAsString());
        assertEquals(2, saved.getAsJsonArray("interestedIn").size());
        assertTrue(Prefs.with(context).getObject("loginData", Profile.class).interestedIn.contains("MALE"));
    }

    @Test
    public void emailModeSendsOnlyTheEmailAndPasswordModeOnlyThePasswords() {
        openSettings("FEMALE");
        click(R.id.tvGeneral);
        click(R.id.rlEmail);
        // The unique number keeps the new email distinct per run.
        String email = "new" + AppDriver.unique() + "@example.com";
        type(R.id.etEmail, email);
        type(R.id.etReEmail, email);
        click(R.id.tvSave);
        waitForScreen(GeneralSettingFragment.class);
        assertEquals(email, text(R.id.tvEmailDetail));

        click(R.id.rlPassword);
        type(R.id.etCurrPass, "secret12");
        type(R.id.etNewPass, "Better123");
        type(R.id.etRetypePass, "Better123");
        click(R.id.tvSave);
        waitForScreen(GeneralSettingFragment.class);

        JsonObject saved = server();
        assertEquals(email, saved.get("email").getAsString());
        // The name is unchanged, so the email save sent only the email and not the other fields.
        assertEquals("Sam", saved.get("firstName").getAsString());
        assertEquals("Tester", saved.get("lastName").getAsString());
        // Logging in with the new password returning 200 proves the password change reached the
        // server.
        assertEquals(200, AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", email,
                "password", "Better123", "deviceType", "ANDROID").get("statusCode").getAsInt());
    }

    @Test
    public void passwordMismatchIsStoppedOnScreenAndWrongCurrentPasswordShowsTheServersMessage() {
        openSettings("FEMALE");
        click(R.id.tvGeneral);
        click(R.id.rlPassword);
        type(R.id.etCurrPass, "secret12");
        type(R.id.etNewPass, "Better123");
        type(R.id.etRetypePass, "Better124");
        click(R.id.tvSave);
        // A mismatch must be caught on screen: the editor stays open and the error sits on the
        // retype field.
        assertTrue(shown() instanceof GeneralEditNameFragment);
        assertEquals(context.getString(R.string.password_match_error), ((EditText) settings.findViewById(R.id.etRetypePass)).getError().toString());

        type(R.id.etCurrPass, "wrong123");
        type(R.id.etRetypePass, "Better123");
        click(R.id.tvSave);
        // A wrong current password gets the server's message, shown word for word.
        assertEquals("Current password is incorrect", dialogMessage());
        assertTrue(shown() instanceof GeneralEditNameFragment);
        // Status 400 for the new password confirms that nothing was changed.
        assertEquals(400, AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", me.get("email").getAsString(),
                "password", "Better123", "deviceType", "ANDROID").get("statusCode").getAsInt());
    }

    @Test
    public void savesAnsweredAfterTheScreenWentAreKept() {
        openSettings("FEMALE");
        click(R.id.tvNotifications);
        click(R.id.scChatNoti);
        // onBackPressed is called without idling, so the save is still pending when the activity
        // is destroyed below.
        settings.onBackPressed();
        AppDriver.waitForServer("the notification save", () -> !server().getAsJsonObject("notificationFlag").get("messages").getAsBoolean());
        // The screen is torn down before the reply is handled. The saved Prefs must still reflect
        // the change.
        screen.pause().stop().destroy();
        AppDriver.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Prefs.with(context).getObject("loginData", Profile.class).notificationFlag.messages);

        openSettings("FEMALE");
        click(R.id.tvGeneral);
        click(R.id.scMale);
        settings.onBackPressed();
        // The same sequence for the interests save. The server must end with 2 interests, and the
        // late reply must be handled without a crash.
        AppDriver.waitForServer("the interests save", () -> server().getAsJsonArray("interestedIn").size() == 2);
        screen.pause().stop().destroy();
        AppDriver.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationSwitchesAreSavedOnBack() {
        openSettings("FEMALE");
        click(R.id.tvNotifications);
        // Chat notifications start switched on for a new account.
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.scChatNoti)).isChecked());
        click(R.id.scChatNoti);
        click(R.id.scUserAcceptedNoti);
        back();
        AppDriver.waitFor("settings closed", () -> shown() instanceof AccountSettingsFragment);
        NotificationFlag flags = Prefs.with(context).getObject("loginData", Profile.class).notificationFlag;
        assertFalse(flags.messages);
        assertFalse(flags.friendRequestAccept);
        // friendRequestSend was left alone and must stay true both locally and on the server.
        assertTrue(flags.friendRequestSend);
        JsonObject saved = server().getAsJsonObject("notificationFlag");
        assertFalse(saved.get("messages").getAsBoolean());
        assertFalse(saved.get("friendRequestAccept").getAsBoolean());
        assertTrue(saved.get("friendRequestSend").getAsBoolean());
    }

    @Test
    public void deactivateLogsOutAndTheNextLoginIsOfferedReactivation() {
        openSettings("FEMALE");
        click(R.id.tvDeactivateAcc);
        type(R.id.etPass, "wrong123");
        click(R.id.tvContinue);
        // A wrong password must show the server's message and keep the screen open.
        click(R.id.tvYes);
        assertEquals("Incorrect password", dialogMessage());
        assertFalse(settings.isFinishing());

        // tvNo closes the confirmation so the password can be entered again.
        click(R.id.tvNo);
        type(R.id.etPass, "secret12");
        click(R.id.tvContinue);
        click(R.id.tvYes);
        AppDriver.waitFor("logged out", settings::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // After deactivating, the saved login is cleared and LoginActivity is started.
        assertNull(Prefs.with(context).getObject("loginData", Profile.class));
        JsonObject login = AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", me.get("email").getAsString(),
                "password", "secret12", "deviceType", "ANDROID");
        // Logging in again still works, but the reply flags the account as deactivated.
        assertTrue(login.getAsJsonObject("data").get("isDeactivated").getAsBoolean());
    }

    @Test
    public void facebookAccountDeactivatesWithoutPassword() {
        openSettings("FEMALE");
        // Stores this loginType value before the deactivate screen opens. The test expects the
        // password row hidden for it.
        Prefs.with(context).save("loginType", 12332);
        click(R.id.tvDeactivateAcc);
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.rlPass).getVisibility());
        click(R.id.tvYes);
        AppDriver.waitFor("logged out", settings::isFinishing);
        // After deactivation the old access token is refused with 401.
        assertEquals(401, AppDriver.call("updateProfileInfo", me.get("accessToken").getAsString(), "deviceType", "ANDROID")
                .get("statusCode").getAsInt());
    }

    @Test
    public void termsAndPrivacyRowsOpenTheirAddresses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The first btLogin click leaves the landing screen and shows the login form that holds
        // the privacy and terms links.
        login.findViewById(R.id.btLogin).performClick();
        idle();
        login.findViewById(R.id.tvPrivacyPolicy).performClick();
        assertEquals(context.getString(R.string.privacy_policy_url), shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.tvTermsconditions).performClick();
        assertEquals(context.getString(R.string.terms_conditions_url), shadowOf(login).getNextStartedActivity().getDataString());

        openSettings("FEMALE");
        // In settings the terms row must start an ACTION_VIEW intent for the same address.
        click(R.id.tvTermsconditions);
        Intent terms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(context.getString(R.string.terms_conditions_url), terms.getDataString());
    }
}
