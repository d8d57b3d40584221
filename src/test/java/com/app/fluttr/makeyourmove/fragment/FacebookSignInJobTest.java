package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("facebook.user");
    }

    /** Signs in on Facebook as this user (the stand-in reads the file) and returns the user's id. */
    private static String facebookUser(int minAge, int photos) throws IOException {
        String id = "fb" + AppDriver.unique();
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < photos; i++) data.append(i == 0 ? "" : ",").append("{\"id\":\"p").append(i).append("\",\"source\":\"http://127.0.0.1/").append(id).append("_").append(i).append(".jpg\"}");
        File file = File.createTempFile("facebook", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"id\":\"" + id + "\",\"first_name\":\"anna\",\"last_name\":\"smith\",\"email\":\"" + id + "@example.com\","
                + "\"gender\":\"female\",\"birthday\":\"07/04/1990\",\"age_range\":{\"min\":" + minAge + "},"
                + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/" + id + ".jpg\"}},\"photos\":{\"data\":[" + data + "]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.user", file.getPath());
        return id;
    }

    private static LoginActivity tapFacebook() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btSignupFB).performClick();
        return activity;
    }

    @Test
    public void newFacebookUserSignsUpWithFacebookPhotos() throws IOException {
        String id = facebookUser(21, 7);
        LoginActivity activity = tapFacebook();
        AppDriver.waitFor("the tutorial", () -> activity.getSupportFragmentManager().findFragmentByTag("begintut") instanceof BeginTutorialFragment);

        assertEquals(12332, Prefs.with(context).getInt("loginType", 0));
        Profile loginData = Prefs.with(context).getObject("loginData", Profile.class);
        assertEquals("Anna", loginData.firstName);
        assertEquals("FEMALE", loginData.gender);
        assertEquals(6, loginData.profilePicURL.size());
        assertEquals("http://127.0.0.1/" + id + "_0.jpg", loginData.profilePicURL.get(0).original);
        assertEquals(200, AppDriver.call("CheckFbId", null, "facebookId", id).get("statusCode").getAsInt());
    }

    @Test
    public void knownFacebookIdLogsInAndUnder18IsTurnedAway() throws IOException {
        String id = facebookUser(21, 0);
        String token = AppDriver.call("SocialSignUp", null, "firstName", "Anna", "lastName", "Smith", "dob", "631152000000",
                "isEmail", "false", "deviceType", "ANDROID", "facebookId", id, "skips", "false", "gender", "FEMALE",
                "interestedIn", "[{\"gender\":\"MALE\"}]").getAsJsonObject("data").get("accessToken").getAsString();
        AppDriver.call("viewedTutorial", token);
        LoginActivity known = tapFacebook();
        AppDriver.waitFor("Home", () -> shadowOf(known).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Prefs.with(context).getInt("loginStatus", 0));
        assertEquals(12332, Prefs.with(context).getInt("loginType", 0));

        Prefs.with(context).remove("loginStatus");
        String young = facebookUser(13, 2);
        LoginActivity activity = tapFacebook();
        AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.you_must_be_at_least_18_years_old_to_use_kabootz), ShadowToast.getTextOfLatestToast());
        assertEquals(400, AppDriver.call("CheckFbId", null, "facebookId", young).get("statusCode").getAsInt());
        assertNull(Prefs.with(context).getString("signupdata", null));
        assertFalse(activity.isFinishing());
    }
}
