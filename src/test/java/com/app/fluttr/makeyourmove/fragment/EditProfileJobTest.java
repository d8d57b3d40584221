/*
 * Drives the profile editing page of HomeActivity under Robolectric against the server that
 * AppDriver provides, with a fresh user for each test. openOwnProfile logs in, builds
 * HomeActivity, taps the profile icon and stores the SignUpImageUploadFragment in page, and every
 * later helper reads that field. edit switches the page into edit mode, and pick answers the
 * picture chooser dialog, the camera or gallery result and the uCrop result by feeding results
 * back through the activity's shadow. Outcomes are checked in the saved "loginData" preference, on
 * the page's views and by calling the server directly. storedPicture puts pictures on the storage
 * endpoint first, so that a profile can start out with pictures already set.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.dialogfragment.EditProfileSaveAlertFragment;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {
    /**
     * Robolectric's application, shared by the login call, the permission grant, the cache
     * directory and the Prefs reads.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Set by openOwnProfile; pick, alert and pages all go through this activity's shadow or views.
     */
    private HomeActivity home;
    /**
     * Only openOwnProfile assigns this, so every helper that reads page.binding needs
     * openOwnProfile to run first.
     */
    private SignUpImageUploadFragment page;

    @Before
    public void setUp() {
        // Runs before every test, so AppDriver's server calls and the app's requests in each test
        // have a server to reach; the return value is not needed here.
        AppDriver.server();
        // Granted up front so that tapping a picture slot goes straight to the chooser, which pick
        // reads as the latest dialog and casts to AlertDialog.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logs in with the given profile, opens Home and taps the profile icon, then waits until the
     * Edit button is enabled, which the tests take as the page having loaded.
     */
    private void openOwnProfile(JsonObject profile) {
        AppDriver.logIn(context, profile);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class)).setup().get();
        home.findViewById(R.id.ivUserProfile).performClick();
        // If several matching fragments exist, the last one wins; if none does, page keeps its old
        // value and the wait below fails on it.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof SignUpImageUploadFragment) page = (SignUpImageUploadFragment) f;
        // Polls until the condition holds, using the text as the name of what it waits for.
        AppDriver.waitFor("the profile page", () -> page.binding.rlPrimaryProfile.tvEdit.isEnabled());
    }

    private void edit() {
        page.binding.rlPrimaryProfile.tvEdit.performClick();
        // The save bar must show at once on the tap, before any waiting.
        assertEquals(View.VISIBLE, page.binding.llSave.getVisibility());
        // Entering edit mode reloads the pictures, so the helper waits for the loading indicator
        // to go away before the test touches any slot.
        AppDriver.waitFor("the pictures reloaded", () -> page.binding.rlPrimaryProfile.avLoading.getVisibility() == View.GONE);
    }

    /** Picks a new picture for a slot by camera (0) or from the gallery (1) and hands back uCrop's answer. */
    private void pick(View slot, int choice) throws IOException {
        // The tap opens the chooser, whose list item at position choice is clicked: 0 for the
        // camera, 1 for the gallery.
        slot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        // Takes the started-for-result intent from the shadow's queue, so the next read in this
        // helper returns the crop request instead.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // A 400 by 400 solid blue image serves as the photo content for both paths.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The unique suffix keeps repeated picks in one run from writing to the same gallery file.
        File photo = new File(context.getCacheDir(), "photo" + AppDriver.unique() + ".png");
        if (choice == 0) {
            // the camera writes where EXTRA_OUTPUT points: external storage, as provider_paths maps it
            Uri target = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Drops the "/external_files" prefix from the URI path and resolves the rest under the
            // external storage directory, so the file lands where the app expects the camera to
            // have written it.
            photo = new File(Environment.getExternalStorageDirectory(), target.getPath().replaceFirst("/external_files", ""));
        }
        // Closing the stream before the result is delivered makes sure the whole PNG is on disk
        // when the app reads it.
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(choice == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
        // A camera result carries no data because the app already holds the output URI, while a
        // gallery result carries the photo's file URI as its data.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, choice == 0 ? null : new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        // After the first result, the app is expected to start uCrop's activity next.
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop result only hands back the output URI that the app chose; this helper writes
        // nothing to it.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    /**
     * Returns only the HTTP status of a GET, which the tests use to check that an uploaded URL is
     * served.
     */
    private static int get(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void editSavesPictureAndDescriptionThenUnlocksWhenUploaded() throws Exception {
        openOwnProfile(AppDriver.newUser("Eve", "FEMALE", "MALE"));
        edit();
        // One gallery pick for the main picture and one camera pick for the first thumbnail, so
        // both paths get exercised and two uploads are expected.
        pick(page.binding.ivProfilePic, 1);
        pick(page.binding.ivThumb1.ivThumb, 0);
        page.binding.etDesc.setText("Likes long walks");
        page.binding.tvSave.performClick();

        // The wait ends only when editing is enabled again, the loader is hidden and the saved
        // loginData has at least one picture; the preference is read again on every poll.
        AppDriver.waitFor("the upload to finish", () -> page.binding.rlPrimaryProfile.tvEdit.isEnabled()
                && page.binding.rlPrimaryProfile.avLoading.getVisibility() == View.GONE
                && !Prefs.with(context).getObject("loginData", Profile.class).profilePicURL.isEmpty());
        Profile saved = Prefs.with(context).getObject("loginData", Profile.class);
        assertEquals("Likes long walks", saved.description);
        // One entry per pick made above.
        assertEquals(2, saved.profilePicURL.size());
        // Each original and each thumbnail URL must be fetchable from the server.
        for (ProfilePicURL picture : saved.profilePicURL) {
            assertEquals(200, get(picture.original));
            assertEquals(200, get(picture.thumbnail));
        }
        // After the save, the page leaves edit mode and the primary card shows the new
        // description.
        assertEquals(View.GONE, page.binding.llSave.getVisibility());
        assertEquals("Likes long walks", page.binding.rlPrimaryProfile.tvDescPrimary.getText().toString());
    }

    /**
     * Returns the save alert fragment by its tag, or null while no alert is shown, which lets the
     * waits poll for it to appear or go away.
     */
    private EditProfileSaveAlertFragment alert() {
        return (EditProfileSaveAlertFragment) home.getSupportFragmentManager().findFragmentByTag("EditProfileSaveAlertFragment");
    }

    /**
     * The test treats item 0 as the profile page and item 1 as the map page.
     */
    private ViewPager pages() {
        return home.findViewById(R.id.vpHome);
    }

    /**
     * Reads the description back from the server's updateProfileInfo answer, so the checks see
     * what was stored rather than what the page shows.
     */
    private String serverDescription(JsonObject me) {
        return AppDriver.call("updateProfileInfo", me.get("accessToken").getAsString(), "deviceType", "ANDROID")
                .getAsJsonObject("data").get("description").getAsString();
    }

    @Test
    public void leavingAsksOnlyWhileEditingAndTheAlertSavesOrDiscards() {
        JsonObject me = AppDriver.newUser("Ida", "FEMALE", "MALE");
        openOwnProfile(me);
        // Not editing yet, so the map tab must open with no alert.
        home.findViewById(R.id.ivMaps).performClick();
        AppDriver.waitFor("the map page", () -> pages().getCurrentItem() == 1);
        assertNull(alert());

        // Back to the profile, then into edit mode with unsaved text.
        home.findViewById(R.id.ivUserProfile).performClick();
        edit();
        page.binding.etDesc.setText("Kept words");
        // With edits pending, tapping the map tab raises the alert and keeps the pager on the
        // profile page.
        home.findViewById(R.id.ivMaps).performClick();
        AppDriver.waitFor("the alert", () -> alert() != null);
        assertEquals(0, pages().getCurrentItem());
        // Saving from the alert must close both the alert and the save bar and store the text on
        // the server.
        alert().getView().findViewById(R.id.tvSave).performClick();
        AppDriver.waitFor("the save", () -> page.binding.llSave.getVisibility() == View.GONE && alert() == null);
        assertEquals("Kept words", serverDescription(me));

        // Second round: discarding must put back the saved text in the field and leave the server
        // unchanged.
        edit();
        page.binding.etDesc.setText("Dropped words");
        home.findViewById(R.id.ivMaps).performClick();
        AppDriver.waitFor("the alert", () -> alert() != null);
        alert().getView().findViewById(R.id.tvDiscard).performClick();
        AppDriver.waitFor("the discard", () -> page.binding.llSave.getVisibility() == View.GONE && alert() == null);
        assertEquals("Kept words", page.binding.etDesc.getText().toString());
        assertEquals("Kept words", serverDescription(me));
    }

    /** Stores a picture on the server as an upload does and returns its profilePicURL entry. */
    private static String storedPicture(String name) throws IOException {
        // The base URL comes from the makeyourmove.s3 system property, and the unique number keeps
        // each name distinct.
        String url = System.getProperty("makeyourmove.s3") + name + AppDriver.unique() + ".png";
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The PNG body of a 50 by 50 image is sent with PUT, and the response must be 200.
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        try (OutputStream out = c.getOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(200, c.getResponseCode());
        // Returns a JSON object text with the same URL for original and thumbnail, ready to go
        // inside the profilePicURL array sent to updateProfile.
        return "{\"original\":\"" + url + "\",\"thumbnail\":\"" + url + "\"}";
    }

    @Test
    public void removingEveryPictureAndTheDescriptionIsSaved() throws IOException {
        JsonObject me = AppDriver.newUser("Ola", "FEMALE", "MALE");
        // Gives the user one stored picture and the description "Hello", then keeps the returned
        // data object so that openOwnProfile logs in with that state.
        me = AppDriver.call("updateProfile", me.get("accessToken").getAsString(), "deviceType", "ANDROID",
                "profilePicURL", "[" + storedPicture("only") + "]", "description", "Hello").getAsJsonObject("data");
        openOwnProfile(me);
        edit();
        // Removes the only picture and clears the description before saving.
        page.binding.ivDelete.performClick();
        page.binding.etDesc.setText("");
        page.binding.tvSave.performClick();
        AppDriver.waitFor("the save", () -> page.binding.llSave.getVisibility() == View.GONE);
        JsonObject profile = AppDriver.call("updateProfileInfo", me.get("accessToken").getAsString(), "deviceType", "ANDROID").getAsJsonObject("data");
        // The server must now hold an empty picture list and an empty description.
        assertEquals(0, profile.getAsJsonArray("profilePicURL").size());
        assertEquals("", profile.get("description").getAsString());
    }

    @Test
    public void swappedPicturesKeepTheirAddressesAndADeletedOneIsDropped() throws IOException {
        JsonObject me = AppDriver.newUser("Uma", "FEMALE", "MALE");
        // Both pictures are stored first, so the profile starts with first as the main picture and
        // second as the first thumbnail.
        String first = storedPicture("first"), second = storedPicture("second");
        me = AppDriver.call("updateProfile", me.get("accessToken").getAsString(), "deviceType", "ANDROID",
                "profilePicURL", "[" + first + "," + second + "]").getAsJsonObject("data");
        openOwnProfile(me);
        edit();
        // Tapping the main picture and then the first thumbnail, then deleting that thumbnail,
        // must leave only the second picture according to the assertion below.
        page.binding.ivProfilePic.performClick();
        page.binding.ivThumb1.ivThumb.performClick();
        page.binding.ivThumb1.ivDeleteThumb.performClick();
        page.binding.tvSave.performClick();
        AppDriver.waitFor("the save", () -> page.binding.llSave.getVisibility() == View.GONE);
        JsonObject profile = AppDriver.call("updateProfileInfo", me.get("accessToken").getAsString(), "deviceType", "ANDROID").getAsJsonObject("data");
        assertEquals(1, profile.getAsJsonArray("profilePicURL").size());
        // This compares against the exact text storedPicture built, so it relies on Gson printing
        // the entry compactly, with only original and thumbnail in that order.
        assertEquals(second, profile.getAsJsonArray("profilePicURL").get(0).toString());
    }
}
