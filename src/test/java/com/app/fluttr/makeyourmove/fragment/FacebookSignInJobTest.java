/*
 * Exercises the Facebook button on LoginActivity for a new sign-up, a known account, an under-age
 * user and filling a picture slot from Facebook photos. facebookUser writes a JSON file describing
 * the Facebook account and points the "facebook.user" system property at it, and tearDown clears
 * that property after each test. Photo URLs lead to the local server's /fb/ path on the port saved
 * in setUp, and upload puts images there whenever a test needs them to be downloadable. Results
 * are checked in Prefs, in the activity that gets started, in toasts and through AppDriver.call
 * against the server.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.dialogfragment.FacebookGalleryFragment;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Set from the server's HTTP port before each test; photo builds its URLs from it, so photo is
     * only usable after setUp.
     */
    private int port;

    @Before
    public void setUp() {
        port = AppDriver.server().getHttpPort();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the next test from signing in as this test's Facebook user.
        System.clearProperty("facebook.user");
    }

    /** Signs in on Facebook as this user (the stand-in reads the file) and returns the user's id. */
    private String facebookUser(int minAge, int photos) throws IOException {
        // The same id serves as the Facebook id, the email's local part and the photo file prefix.
        String id = "fb" + AppDriver.unique();
        StringBuilder data = new StringBuilder();
        // Builds the comma-separated photo entries p0 to p(photos-1); for example, photos = 2
        // gives two entries with one comma between them, and photos = 0 gives an empty data array.
        for (int i = 0; i < photos; i++) data.append(i == 0 ? "" : ",").append("{\"id\":\"p").append(i).append("\",\"source\":\"").append(photo(id, i)).append("\"}");
        // The file is removed when the JVM exits, but the property points at it until tearDown.
        File file = File.createTempFile("facebook", ".json");
        file.deleteOnExit();
        // Fixes the name as lowercase "anna", the gender as "female" and a birthday, while the
        // age_range minimum comes from the argument.
        Files.write(file.toPath(), ("{\"id\":\"" + id + "\",\"first_name\":\"anna\",\"last_name\":\"smith\",\"email\":\"" + id + "@example.com\","
                + "\"gender\":\"female\",\"birthday\":\"07/04/1990\",\"age_range\":{\"min\":" + minAge + "},"
                + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/" + id + ".jpg\"}},\"photos\":{\"data\":[" + data + "]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.user", file.getPath());
        return id;
    }

    private String photo(String id, int i) {
        return "http://127.0.0.1:" + port + "/fb/" + id + "_" + i + ".png";
    }

    /**
     * Builds a fresh LoginActivity and taps the Facebook button; no looper is idled here, so
     * callers wait for the outcome.
     */
    private static LoginActivity tapFacebook() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btSignupFB).performClick();
        return activity;
    }

    @Test
    public void newFacebookUserSignsUpWithFacebookPhotos() throws IOException {
        // Twenty-one years old with seven photos on the account.
        String id = facebookUser(21, 7);
        LoginActivity activity = tapFacebook();
        // A new account must end up on the begintut tutorial fragment.
        AppDriver.waitFor("the tutorial", () -> activity.getSupportFragmentManager().findFragmentByTag("begintut") instanceof BeginTutorialFragment);

        // The same loginType value is checked for a known Facebook login below; LogInJobTest
        // expects 231 after an email login.
        assertEquals(12332, Prefs.with(context).getInt("loginType", 0));
        Profile loginData = Prefs.with(context).getObject("loginData", Profile.class);
        // "anna" from Facebook must be stored as "Anna", and "female" as "FEMALE".
        assertEquals("Anna", loginData.firstName);
        assertEquals("FEMALE", loginData.gender);
        // Seven photos were offered, but only six are expected to be kept, with photo 0 first.
        assertEquals(6, loginData.profilePicURL.size());
        assertEquals(photo(id, 0), loginData.profilePicURL.get(0).original);
        // The server now knows this Facebook id; the under-age case below expects 400 for its id
        // instead.
        assertEquals(200, AppDriver.call("CheckFbId", null, "facebookId", id).get("statusCode").getAsInt());
    }

    @Test
    public void knownFacebookIdLogsInAndUnder18IsTurnedAway() throws IOException {
        // An adult with no photos, registered on the server right below.
        String id = facebookUser(21, 0);
        // Registers the Facebook id through SocialSignUp and marks the tutorial as seen, so the
        // button should lead straight to Home.
        String token = AppDriver.call("SocialSignUp", null, "firstName", "Anna", "lastName", "Smith", "dob", "631152000000",
                "isEmail", "false", "deviceType", "ANDROID", "facebookId", id, "skips", "false", "gender", "FEMALE",
                "interestedIn", "[{\"gender\":\"MALE\"}]").getAsJsonObject("data").get("accessToken").getAsString();
        AppDriver.call("viewedTutorial", token);
        LoginActivity known = tapFacebook();
        AppDriver.waitFor("Home", () -> shadowOf(known).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Prefs.with(context).getInt("loginStatus", 0));
        assertEquals(12332, Prefs.with(context).getInt("loginType", 0));

        // Removed so the stored login status from the first sign-in is gone before the second
        // attempt.
        Prefs.with(context).remove("loginStatus");
        // A minimum age of 13 must be refused.
        String young = facebookUser(13, 2);
        LoginActivity activity = tapFacebook();
        AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.you_must_be_at_least_18_years_old_to_use_kabootz), ShadowToast.getTextOfLatestToast());
        // The refused id must not exist on the server, nothing is saved under signupdata, and the
        // login screen stays open.
        assertEquals(400, AppDriver.call("CheckFbId", null, "facebookId", young).get("statusCode").getAsInt());
        assertNull(Prefs.with(context).getString("signupdata", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookPhotoFillsAPictureSlot() throws Exception {
        String id = facebookUser(21, 2);
        // The two photos must be downloadable, because picking one downloads it before cropping.
        for (int i = 0; i < 2; i++) upload(photo(id, i));
        // Registers the account and marks the tutorial as seen with the token that SocialSignUp
        // returns.
        AppDriver.call("viewedTutorial", AppDriver.call("SocialSignUp", null, "firstName", "Anna", "lastName", "Smith", "dob", "631152000000",
                "isEmail", "false", "deviceType", "ANDROID", "facebookId", id, "skips", "false", "gender", "FEMALE",
                "interestedIn", "[{\"gender\":\"MALE\"}]").getAsJsonObject("data").get("accessToken").getAsString());
        LoginActivity login = tapFacebook();
        AppDriver.waitFor("Home", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Home is built from the exact intent that LoginActivity started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // findFirst().get() throws if Home holds no profile fragment.
        SignUpImageUploadFragment profile = (SignUpImageUploadFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignUpImageUploadFragment).findFirst().get();
        AppDriver.waitFor("the profile", () -> profile.binding.rlPrimaryProfile.tvEdit.isEnabled());
        profile.binding.rlPrimaryProfile.tvEdit.performClick();
        // Granted before the slot tap so that the chooser dialog appears and can be read as the
        // latest dialog.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.binding.ivThumb1.ivThumb.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third chooser item must be the Facebook option.
        assertEquals("Choose from facebook", choice.getListView().getAdapter().getItem(2));
        choice.getListView().performItemClick(null, 2, 2);

        // The gallery view may not exist yet, so the wait checks for null before it counts the two
        // photos.
        AppDriver.waitFor("the Facebook photos", () -> gallery(home) != null && gallery(home).getChildCount() == 2);
        gallery(home).getChildAt(1).performClick();
        // A one-element array lets the lambda store each polled intent; each poll takes the next
        // started intent, so intents without EXTRA_INPUT_URI are skipped until the crop request
        // arrives.
        ShadowActivity.IntentForResult[] crop = {null};
        AppDriver.waitFor("the crop", () -> (crop[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && crop[0].intent.hasExtra(UCrop.EXTRA_INPUT_URI));
        Uri picked = crop[0].intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // A non-empty input file shows that the chosen photo was downloaded.
        assertTrue(new File(picked.getPath()).length() > 0);
        // The crop result hands the input URI back as the output.
        shadowOf(home).receiveResult(crop[0].intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picked));
        // The delete icon on the slot shows that the slot now holds a picture.
        assertEquals(View.VISIBLE, profile.binding.ivThumb1.ivDeleteThumb.getVisibility());
    }

    /**
     * Returns the list from the first gallery fragment whose view exists, or null, so the wait can
     * poll before the dialog is shown.
     */
    private static RecyclerView gallery(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof FacebookGalleryFragment && f.getView() != null) return f.getView().findViewById(R.id.rvFbGallery);
        return null;
    }

    private static void upload(String url) throws IOException {
        // A new TYPE_INT_RGB image of 40 by 30 pixels starts all black.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // The image is sent as a PNG body with PUT, and the server must answer 200.
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream out = c.getOutputStream()) {
            ImageIO.write(image, "png", out);
        }
        assertEquals(200, c.getResponseCode());
    }
}
