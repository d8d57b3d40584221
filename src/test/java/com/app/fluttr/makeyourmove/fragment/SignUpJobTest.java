/*
 * Walks LoginActivity's sign-up flow screen by screen: name, birthday, email, password, phone,
 * OTP, gender, pictures and tutorial. Each step is checked against what the server stores. account
 * builds server-side accounts at chosen points in the flow, logIn resumes the flow for them, and
 * stored reads the account back through an email login. Each click idles the main looper, and
 * await blocks until the expected fragment is both shown and resumed. The class runs in native
 * graphics mode, under which png encodes real bitmaps.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.activity.TutorialActivity;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up by email, phone verification, profile setup and tutorial, through LoginActivity's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpJobTest {
    /**
     * The password account() gives every account. stored() and logIn depend on it.
     */
    private static final String PASSWORD = "secret12";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can destroy the activity while a request is still in flight.
     */
    private ActivityController<LoginActivity> screen;
    private LoginActivity activity;

    @Before
    public void setUp() {
        AppDriver.server();
    }

    @Test
    public void signUpByEmailReachesThePhoneStep() {
        String email = "ann" + AppDriver.unique() + "@example.com";
        toBirthday();
        // The returned Calendar is what the picker actually holds, so the stored dob is compared
        // with that.
        Calendar birthday = pickBirthday(1990, Calendar.MARCH, 4);
        click(R.id.btNext);
        await(SignUpEmailFragament.class);
        type(R.id.etEmail, email);
        type(R.id.etRetypeEmail, email);
        click(R.id.btNext);
        await(SignUpPasswordFragment.class);
        type(R.id.etPassword, PASSWORD);
        type(R.id.etRetypePass, PASSWORD);
        click(R.id.btNext);
        await(SignUpNumberFragment.class);
        JsonObject user = stored(email);
        // The names were typed as ann and lee, yet the server must hold Ann and Lee.
        assertEquals("Ann", user.get("firstName").getAsString());
        assertEquals("Lee", user.get("lastName").getAsString());
        // The dob is stored as the picked date's millis as a string. Those millis are local
        // midnight, because pickBirthday clears the time fields.
        assertEquals(String.valueOf(birthday.getTimeInMillis()), user.get("dob").getAsString());
        assertFalse(user.get("phoneVerified").getAsBoolean());
        // The sign-up already saved an access token, before the phone step.
        assertFalse(Prefs.with(context).getString("accessToken", "").isEmpty());
    }

    @Test
    public void phoneIsVerifiedWithTheIssuedOtpAfterAWrongOne() {
        String email = account(false, false);
        logIn(email);
        await(SignUpNumberFragment.class);
        String phone = String.valueOf(400000000 + AppDriver.unique());
        AppDriver.chooseCountry(activity, "Norway");
        type(R.id.etNumber, phone);
        click(R.id.btNext);
        await(SignUpOtpFragment.class);
        View resend = activity.findViewById(R.id.btResendCode);
        // The resend button starts disabled when the OTP screen opens.
        assertFalse(resend.isEnabled());
        String issued = stored(email).get("otp").getAsString();
        // Swapping only the first digit guarantees a wrong code, for example 4821 becomes 9821 and
        // 9821 becomes 0821.
        enterOtp((issued.charAt(0) == '9' ? "0" : "9") + issued.substring(1));
        click(R.id.btSubmit);
        AppDriver.waitFor("the server's message", () -> "Invalid OTP".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shown() instanceof SignUpOtpFragment);

        // After 29 seconds resend is still locked, and after 31 it is enabled, so the lock ends
        // between those two.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        click(R.id.btResendCode);
        AppDriver.waitFor("the resent code", () -> !resend.isEnabled());
        String token = Prefs.with(context).getString("accessToken", "");
        // No log message may contain the access token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));
        // A resend must clear the OTP boxes.
        assertEquals("", ((EditText) activity.findViewById(R.id.etOtp1)).getText().toString());
        enterOtp(stored(email).get("otp").getAsString());
        click(R.id.btSubmit);
        await(SignUpGenderFragment.class);
        JsonObject user = stored(email);
        assertTrue(user.get("phoneVerified").getAsBoolean());
        assertEquals(phone, user.get("phoneNo").getAsString());
        // Choosing Norway must store +47 as the country code.
        assertEquals("+47", user.get("countryCode").getAsString());
    }

    @Test
    public void profileWithPicturesIsStoredAndThePicturesServed() throws IOException {
        String email = account(true, false);
        toPictures(email);
        // Storage permission is granted so the gallery pick is not blocked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View first = activity.findViewById(R.id.ivProfilePic);
        View second = activity.findViewById(R.id.ivThumb1).findViewById(R.id.ivThumb);
        // Three pictures are picked, 400, 200 and 250 pixels square. Then the first two slots are
        // clicked and the third is deleted.
        pickPicture(first, 400);
        pickPicture(second, 200);
        pickPicture(activity.findViewById(R.id.ivThumb2).findViewById(R.id.ivThumb), 250);
        first.performClick();
        second.performClick();
        activity.findViewById(R.id.ivThumb2).findViewById(R.id.ivDeleteThumb).performClick();
        click(R.id.btContinue);
        await(BeginTutorialFragment.class);

        JsonObject user = stored(email);
        assertTrue(user.get("profileComplete").getAsBoolean());
        assertEquals("FEMALE", user.get("gender").getAsString());
        // The gender screen chose FEMALE and turned on interest in MALE.
        assertEquals("[\"MALE\"]", user.get("interestedIn").toString());
        assertEquals("", user.get("description").getAsString());
        JsonArray pics = user.getAsJsonArray("profilePicURL");
        assertEquals(2, pics.size());
        // Expected widths, in order: original and thumbnail of the first stored picture, then of
        // the second. i / 2 picks the picture and i % 2 the key, so i=2 is the second picture's
        // original, expected at 400.
        int[] widths = {200, 200, 400, 300};
        for (int i = 0; i < 4; i++) {
            String url = pics.get(i / 2).getAsJsonObject().get(i % 2 == 0 ? "original" : "thumbnail").getAsString();
            assertTrue(url, url.startsWith(Constants.S3_SERVER));
            // Uploads may finish after the profile reply, so each URL is polled until it answers
            // 200 before its width is read.
            AppDriver.waitFor("the upload of " + url, () -> get(url) != null);
            assertEquals(url, widths[i], ImageIO.read(new URL(url)).getWidth());
        }
    }

    @Test
    public void skippingPicturesAndTutorialGoesHome() {
        String email = account(true, false);
        toPictures(email);
        // The first skip leaves the picture screen and the second skips the tutorial. Idling
        // between them lets the tutorial screen's menu be in place.
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_skip, 0);
        await(BeginTutorialFragment.class);
        idle();
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_skip, 0);
        AppDriver.waitFor("home", () -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = stored(email);
        assertTrue(user.get("profileComplete").getAsBoolean());
        assertTrue(user.get("viewTutorial").getAsBoolean());
        assertEquals(0, user.getAsJsonArray("profilePicURL").size());
    }

    @Test
    public void tutorialLeadsThroughFourPagesToHome() {
        String email = account(true, true);
        logIn(email);
        await(BeginTutorialFragment.class);
        click(R.id.btBeginTut);
        AppDriver.waitFor("the tutorial", () -> activity.isFinishing());
        // Starting the tutorial must save loginStatus 1 and mark the tutorial seen on the server.
        assertEquals(1, Prefs.with(context).getInt("loginStatus", 0));
        assertTrue(stored(email).get("viewTutorial").getAsBoolean());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.vpTutorial);
        // Back on the first page only shows the exit toast and keeps the activity open.
        tutorial.onBackPressed();
        assertEquals(context.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(tutorial.isFinishing());
        // Three Next clicks move from page 0 to page 3, the last of four.
        for (int page = 0; page < 3; page++) {
            nextOn(pager);
        }
        assertEquals(3, pager.getCurrentItem());
        tutorial.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        // From page 2 the first Next returns to page 3, and Next on the last page finishes into
        // Home.
        nextOn(pager);
        nextOn(pager);
        assertTrue(tutorial.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialAnsweredAfterTheScreenWentIsDropped() {
        String email = account(true, true);
        logIn(email);
        await(BeginTutorialFragment.class);
        // The click is not followed by an idle, so the reply is still unhandled when the activity
        // is destroyed.
        activity.findViewById(R.id.btBeginTut).performClick();
        AppDriver.waitForServer("the tutorial marked seen", () -> stored(email).get("viewTutorial").getAsBoolean());
        screen.pause().stop().destroy();
        AppDriver.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The late reply must not save loginStatus. It stays at the default of 0.
        assertEquals(0, Prefs.with(context).getInt("loginStatus", 0));
    }

    @Test
    public void underEighteenIsRefused() {
        toBirthday();
        Calendar today = Calendar.getInstance();
        // One day short of 18 years is refused. Exactly 18 years to the day is then accepted.
        pickBirthday(today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DATE) + 1);
        click(R.id.btNext);
        assertEquals(context.getString(R.string.age_error), ((EditText) activity.findViewById(R.id.etBirthday)).getError());
        assertTrue(shown() instanceof SignUpBirthdayFragment);
        pickBirthday(today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DATE));
        click(R.id.btNext);
        await(SignUpEmailFragament.class);
    }

    @Test
    public void emailAlreadyUsedIsRefused() {
        String email = account(false, false);
        toBirthday();
        pickBirthday(1990, Calendar.MARCH, 4);
        click(R.id.btNext);
        await(SignUpEmailFragament.class);
        type(R.id.etEmail, email);
        type(R.id.etRetypeEmail, email);
        click(R.id.btNext);
        AppDriver.waitFor("the server's message", () -> "This email is already registered".equals(dialogMessage()));
        assertTrue(shown() instanceof SignUpEmailFragament);
    }

    @Test
    public void backDuringUnfinishedSignUpAsks() {
        // The account has no verified phone, so logging in resumes at the number screen.
        logIn(account(false, false));
        await(SignUpNumberFragment.class);
        activity.onBackPressed();
        assertEquals(context.getString(R.string.sure_go_back), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(shown() instanceof SignUpNumberFragment);
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("", Prefs.with(context).getString("accessToken", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account made through the server's API: signed up, then optionally phone verified and profile set up. */
    private String account(boolean phone, boolean profile) {
        int n = AppDriver.unique();
        String email = "user" + n + "@example.com";
        // Calls the server's sign-up directly with the shared PASSWORD and a fixed dob.
        String token = AppDriver.call("signUp", null, "firstName", "Bea", "lastName", "Tester", "dob", "631152000000",
                "email", email, "password", PASSWORD, "deviceType", "ANDROID").getAsJsonObject("data").get("accessToken").getAsString();
        if (phone) {
            // The unique number keeps the phone distinct. The OTP from signUp2's reply is sent
            // straight back to checkOtp.
            String otp = AppDriver.call("signUp2", token, "countryCode", "+61", "country", "AU", "phoneNo",
                    String.valueOf(500000000 + n)).getAsJsonObject("data").get("otp").getAsString();
            AppDriver.call("checkOtp", token, "otp", otp, "deviceType", "ANDROID");
        }
        if (profile) {
            // With profile set up, logIn lands on the tutorial start instead of the gender screen.
            AppDriver.call("profileSetup", token, "deviceType", "ANDROID", "skips", "true", "gender", "MALE",
                    "interestedIn", "[{\"gender\":\"FEMALE\"}]");
        }
        return email;
    }

    /** The account as the server stores it, read through a login. */
    private static JsonObject stored(String email) {
        // Only works for accounts that use PASSWORD.
        return AppDriver.call("emailLogin", null, "check", "EMAIL", "emailOrPhone", email, "password", PASSWORD,
                "deviceType", "ANDROID").getAsJsonObject("data");
    }

    private void launch() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
        idle();
    }

    private void logIn(String email) {
        launch();
        // The first click opens the login form and the second submits it.
        click(R.id.btLogin);
        type(R.id.etEmail, email);
        type(R.id.etPassword, PASSWORD);
        click(R.id.btLogin);
    }

    private void toBirthday() {
        launch();
        click(R.id.btSignup);
        type(R.id.etFirstName, "ann");
        type(R.id.etLastName, "lee");
        click(R.id.btNext);
        await(SignUpBirthdayFragment.class);
    }

    private void toPictures(String email) {
        logIn(email);
        await(SignUpGenderFragment.class);
        // Female gender, interested in male. The test below checks the stored profile against
        // this.
        activity.findViewById(R.id.rbFemale).performClick();
        activity.findViewById(R.id.scMale).performClick();
        click(R.id.btContinue);
        await(SignUpImageUploadFragment.class);
        // An extra idle lets the picture screen finish settling before slots are clicked.
        idle();
    }

    /** Picks a picture from the gallery into the slot and answers uCrop with a square crop of it. */
    private void pickPicture(View slot, int size) throws IOException {
        slot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery picture is 100 pixels wider than it is tall, so only the crop makes it
        // square.
        File photo = png(new File(context.getCacheDir(), "gallery.png"), size + 100, size);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Before cropping, the crop output file must already hold a file of the picked photo's
        // size.
        assertEquals(photo.length(), new File(out.getPath()).length());
        // The crop output is overwritten with a size by size square, standing in for what uCrop
        // would return.
        png(new File(out.getPath()), size, size);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        idle();
    }

    private Calendar pickBirthday(int year, int month, int day) {
        // An ACTION_UP touch on the birthday field opens the date picker.
        activity.findViewById(R.id.etBirthday).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Calendar date = Calendar.getInstance();
        // clear() zeroes the time fields, so getTimeInMillis gives local midnight of the picked
        // date.
        date.clear();
        date.set(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth());
        return date;
    }

    /** Types each digit into the field that has the focus, as the fields hand it on. */
    private void enterOtp(String otp) {
        // Focus starts on the first box. Each digit goes into whichever box holds focus, so the
        // app must move focus on after each entry.
        activity.findViewById(R.id.etOtp1).requestFocus();
        for (char digit : otp.toCharArray()) {
            View focused = activity.getWindow().getDecorView().findFocus();
            shadowOf(activity).setCurrentFocus(focused); // Robolectric's getCurrentFocus reports only what it is told
            ((EditText) focused).setText(String.valueOf(digit));
        }
        // The last digit must end up in the fifth box. This assumes a five-digit code.
        assertEquals(String.valueOf(otp.charAt(4)), ((EditText) activity.findViewById(R.id.etOtp5)).getText().toString());
    }

    private static void nextOn(ViewPager pager) {
        ((CommonPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.btNext).performClick();
        idle();
    }

    private static File png(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Writes a solid red image of the given width and height as a PNG. PNG is lossless, so
        // quality 100 changes nothing.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                // A status other than 200 returns null, so waitFor keeps polling until the upload
                // is served.
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            // An I/O failure fails the test instead of counting as not ready.
            throw new AssertionError(e);
        }
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing or it has no message view, so callers compare
        // with a literal's equals.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flcontainer);
    }

    private void await(Class<? extends Fragment> step) {
        // The fragment must also be resumed, so clicks don't reach a screen that is still
        // starting.
        AppDriver.waitFor(step.getSimpleName(), () -> step.isInstance(shown()) && shown().isResumed());
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // A disabled view fails the test here rather than silently ignoring the click.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs every task on the main looper that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
