/*
 * Logs out through the options menu, from Home and from Chat, after storing a real session. The
 * shared check confirms the dialog, then waits for LoginActivity to start with a cleared task. It
 * asserts that the session keys are gone from prefs and that the server now answers the old token
 * with 401. A fresh launch must then stop on the sign-up/login choice.
 */
package com.app.fluttr.makeyourmove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogOutJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started, and the REST client reset, before each test.
        AppDriver.server();
    }

    /** Log out from the menu, confirm, and check the session is gone here and on the server and the app restarts on the choice. */
    private void logOutFromMenu(Activity activity, String token) {
        // Clicking the menu item opens a confirmation dialog, which must show logout_message.
        shadowOf(activity).clickMenuItem(R.id.itemLogOut);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.logout_message), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Logging out waits on the server, so this polls. peek leaves the intent in place for
        // getNextStartedActivity to take.
        AppDriver.waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means no earlier screen is left behind the login screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertNull(Prefs.with(context).getString("accessToken", null));
        // loginData was saved as JSON text, so getString sees it while it exists.
        assertNull(Prefs.with(context).getString("loginData", null));
        // AppDriver.call copies the HTTP code into statusCode, and 401 shows the server dropped
        // the token.
        assertEquals(401, AppDriver.call("updateDeviceToken", token, "deviceType", "ANDROID").get("statusCode").getAsInt());

        // With prefs cleared, the launcher must stay open and show the choice rather than forward
        // to Home.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())).setup().get();
        assertFalse(start.isFinishing());
        assertNotNull(start.findViewById(R.id.btSignupFB));
    }

    @Test
    public void logOutFromHome() {
        String token = AppDriver.logIn(context, AppDriver.newUser("Hana", "FEMALE", "MALE")).accessToken;
        // Home is built without extras, and it reads the session from prefs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        logOutFromMenu(home, token);
    }

    @Test
    public void logOutFromChat() {
        JsonObject fan = AppDriver.newUser("Carl", "MALE", "FEMALE");
        String token = AppDriver.logIn(context, AppDriver.newUser("Cleo", "FEMALE", "MALE")).accessToken;
        // ChatActivity reads the other user's id, picture and names from the "bundle" extra. An
        // empty picture is used here.
        Bundle bundle = new Bundle();
        bundle.putString("id", fan.get("_id").getAsString());
        bundle.putString("userpic", "");
        bundle.putString("fname", "Carl");
        bundle.putString("lname", "Tester");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class).putExtra("bundle", bundle)).setup().get();
        logOutFromMenu(chat, token);
    }
}
