/*
 * These tests check how ErrorCodes.checkCode reacts to failed server answers. An expired session
 * shows a dialog whose button logs out. A 403 on Home shows the block fragment, which also logs
 * out. Other codes show the server's customMessage, or its message when customMessage is empty.
 * Logging out means starting LoginActivity, finishing the current screen and clearing the stored
 * accessToken. Answers are built as Retrofit error responses and passed in the same way the app's
 * callbacks pass them.
 */
package com.app.fluttr.makeyourmove.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.dialogfragment.BlockDeleteByAdminFragment;
import com.app.fluttr.makeyourmove.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SessionErrorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test needs the server running, including those that only feed hand-made answers.
        AppDriver.server();
    }

    /** Hands ErrorCodes an error answer as the app's callbacks do. */
    private static void answer(Activity activity, int code, String body) {
        // Response.error wraps the JSON body as the error body, and code() returns the given
        // status.
        Response<Object> response = Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
        ErrorCodes.checkCode(activity, response.code(), response.errorBody());
        // Idling the main looper runs any UI work that checkCode posted, so the dialog or fragment
        // exists before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message in the view with the framework's android.R.id.message id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void assertLoggedOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        do next = shadowOf(activity).getNextStartedActivity(); // Home's map may have asked for the location permission first
        while (next.getComponent() == null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A null result means the stored token was removed, not just replaced.
        assertNull(Prefs.with(context).getString("accessToken", null));
    }

    @Test
    public void expiredSessionShowsLoginExpiredWhichLogsOut() {
        String token = AppDriver.logIn(context, AppDriver.newUser("Eva", "FEMALE", "MALE")).accessToken;
        // Logging out on the server invalidates the token, so Home's first request after setup
        // fails as an expired session.
        AppDriver.call("userLogout", token);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppDriver.waitFor("the login-expired dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please log in again.", message(expired));
        // Only the positive button is pressed; that click must perform the logout.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLoggedOut(home);
    }

    @Test
    public void blockedByAdminTellsAndLogsOut() {
        AppDriver.logIn(context, AppDriver.newUser("Bea", "FEMALE", "MALE"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // On Home, a 403 whose body has statusCode 403 shows the block fragment under the tag
        // "blockDeleteByAdminFragment".
        answer(home, 403, "{\"statusCode\":403,\"message\":\"Blocked by admin\"}");
        BlockDeleteByAdminFragment blocked = (BlockDeleteByAdminFragment) home.getSupportFragmentManager().findFragmentByTag("blockDeleteByAdminFragment");
        blocked.getView().findViewById(R.id.tvOkay).performClick();
        assertLoggedOut(home);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same 403 sent to the login screen, this time without statusCode, ends in a plain
        // dialog with the server's message.
        answer(login, 403, "{\"message\":\"Blocked by admin\"}");
        assertEquals("Blocked by admin", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void otherErrorsShowTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // For each of these codes, customMessage is shown in preference to message.
        for (int code : new int[]{400, 404, 409, 500}) {
            answer(login, code, "{\"message\":\"Plain " + code + "\",\"customMessage\":\"Told " + code + "\"}");
            assertEquals("Told " + code, message(ShadowDialog.getLatestDialog()));
        }
        // An empty customMessage falls back to message.
        answer(login, 400, "{\"message\":\"Plain only\",\"customMessage\":\"\"}");
        assertEquals("Plain only", message(ShadowDialog.getLatestDialog()));
        Dialog last = ShadowDialog.getLatestDialog();
        answer(login, 422, "{\"message\":\"Unhandled\"}");
        // A 422 opens no new dialog, so the latest dialog is still the one from the previous
        // answer.
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
