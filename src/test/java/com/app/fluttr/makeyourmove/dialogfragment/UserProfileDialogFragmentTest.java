/*
 * Tests for another user's profile dialog, opened over Home or over a chat. They cover the shown
 * details and photo pager, a send-request button that follows the fan state, delete and block from
 * the toolbar menu, closing an open chat on delete, and the report form. Each test first sets up
 * fan requests and fan links directly on the server through AppDriver.call, so the screen opens on
 * a known state. Server-side results are then read back with fanState or the block list, not just
 * from toasts.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;
import static com.app.fluttr.makeyourmove.AppDriver.id;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile: details, the fan button, delete, block and report. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts against a freshly prepared server.
     */
    @Before
    public void setUp() {
        AppDriver.server();
    }

    /** other asks me to be a fan and I accept, both through the server. */
    private static void fans(JsonObject me, JsonObject other) {
        AppDriver.call("addFans", token(other), "userId", id(me));
        AppDriver.call("acceptFanRequest", token(me), "requestId", AppDriver.firstRequest(me), "action", "ACCEPT");
    }

    /**
     * Reads the alreadyFan field of viewer's view of other's profile. These tests expect PENDING
     * or NOT_FAN from it.
     */
    private static String fanState(JsonObject viewer, JsonObject other) {
        return AppDriver.call("viewOthersProfile", token(viewer), "userId", id(other)).getAsJsonObject("data").get("alreadyFan").getAsString();
    }

    /**
     * Logs in before building Home, so Home loads as that user.
     */
    private HomeActivity home(JsonObject me) {
        AppDriver.logIn(context, me);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the profile as a zone's user grid and the map's user markers do. */
    private static View profile(HomeActivity home, JsonObject other) {
        UserProfileDialogFragment dialog = UserProfileDialogFragment.newInstance(id(other), 0);
        dialog.show(home.getSupportFragmentManager(), "userProfileDialog");
        AppDriver.waitFor("the profile", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog.getView();
    }

    /**
     * Runs a toolbar menu item as if it were tapped, with no flags.
     */
    private static void menu(View profile, int item) {
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndSendsAFanRequest() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        // Two pictures are given as a JSON string. Only the pager's page count and its indicator
        // are checked, not the images.
        AppDriver.call("updateProfile", token(bob), "description", "Sails on weekends", "profilePicURL",
                "[{\"original\":\"http://127.0.0.1:1/a.jpg\",\"thumbnail\":\"http://127.0.0.1:1/a_t.jpg\"},"
                        + "{\"original\":\"http://127.0.0.1:1/b.jpg\",\"thumbnail\":\"http://127.0.0.1:1/b_t.jpg\"}]");
        View profile = profile(home(ann), bob);
        assertEquals("Bob", text(profile, R.id.tvName));
        // The age is matched by pattern, since its number depends on the user created by the
        // driver.
        assertTrue(text(profile, R.id.tvDetail).matches("Male \u00b7 \\d+ years"));
        assertEquals("Sails on weekends", text(profile, R.id.tvDesc));
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.vpUserPics)).getAdapter().getCount());
        assertTrue(profile.findViewById(R.id.indicator).isShown());

        profile.findViewById(R.id.tvSendRequest).performClick();
        AppDriver.waitFor("the request", () -> "Request Sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The request is seen from Bob's side: his view of Ann reads PENDING.
        assertEquals("PENDING", fanState(bob, ann));
    }

    @Test
    public void buttonFollowsTheFanState() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                cal = AppDriver.newUser("Cal", "MALE", "FEMALE");
        // Ann's request to Bob stays unaccepted, while Cal becomes a full fan. One profile per
        // state is opened from the same Home.
        AppDriver.call("addFans", token(ann), "userId", id(bob));
        fans(ann, cal);
        HomeActivity home = home(ann);

        View pending = profile(home, bob);
        assertEquals("Request sent", text(pending, R.id.tvSendRequest));
        pending.findViewById(R.id.tvSendRequest).performClick();
        // Tapping the button while the request is pending leaves the dialog open.
        assertTrue(pending.isShown());

        View fan = profile(home, cal);
        assertEquals("Send message", text(fan, R.id.tvSendRequest));
        fan.findViewById(R.id.tvSendRequest).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // For a fan, the button opens ChatActivity with the fan's id in the bundle extra.
        assertEquals(id(cal), chat.getBundleExtra("bundle").getString("id"));
    }

    @Test
    public void deleteAndBlockAFanFromTheProfile() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                cal = AppDriver.newUser("Cal", "MALE", "FEMALE");
        fans(ann, bob);
        fans(ann, cal);
        HomeActivity home = home(ann);
        RecyclerView matches = home.findViewById(R.id.rvApprovedFans);
        // Waiting for both fans before deleting makes the later drop to one row evidence of the
        // deletion.
        AppDriver.waitFor("both fans listed", () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 2);

        menu(profile(home, bob), R.id.itemDeleteUser);
        AppDriver.waitFor("the deletion", () -> "Bob has been removed from your fans".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting reaches the server: Bob's view of Ann is back to NOT_FAN.
        assertEquals("NOT_FAN", fanState(bob, ann));
        AppDriver.waitFor("the list without Bob", () -> matches.getAdapter().getItemCount() == 1);

        menu(profile(home, cal), R.id.itemBlockUser);
        AppDriver.waitFor("the block", () -> "Cal has been blocked".equals(ShadowToast.getTextOfLatestToast()));
        // The block reaches the server: Ann's block list now starts with Cal.
        assertEquals(id(cal), AppDriver.call("listingBlockByUser", token(ann)).getAsJsonArray("data").get(0).getAsJsonObject().get("_id").getAsString());
    }

    @Test
    public void deletingFromAnOpenChatClosesIt() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        fans(ann, bob);
        HomeActivity home = home(ann);
        RecyclerView matches = home.findViewById(R.id.rvApprovedFans);
        // Each check advances the main looper by 50 ms, so queued list updates can run while the
        // test waits.
        AppDriver.waitFor("Bob listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return matches.getChildCount() == 1;
        });
        matches.getChildAt(0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppDriver.waitFor("the chat", () -> chat.findViewById(R.id.rlHeader) != null);
        // In a chat, tapping the header opens the same profile dialog under the tag checked below.
        chat.findViewById(R.id.rlHeader).performClick();
        AppDriver.waitFor("the profile", () -> chat.getSupportFragmentManager().findFragmentByTag("userProfileDialog") != null
                && ((UserProfileDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("userProfileDialog")).getDialog().isShowing());
        View profile = chat.getSupportFragmentManager().findFragmentByTag("userProfileDialog").getView();
        // Inside a chat the send-request button is hidden.
        assertFalse(profile.findViewById(R.id.tvSendRequest).isShown());
        menu(profile, R.id.itemDeleteUser);
        AppDriver.waitFor("the chat closed", chat::isFinishing);
        assertEquals("NOT_FAN", fanState(bob, ann));
    }

    /**
     * Opens the report form from the profile's menu and returns the view of the ReportPostFragment
     * added to Home. It throws if no such fragment is found.
     */
    private static View report(HomeActivity home, JsonObject other) {
        menu(profile(home, other), R.id.itemReportUser);
        AppDriver.waitFor("the report dialog", () -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReportPostFragment));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof ReportPostFragment) return f.getView();
        throw new AssertionError();
    }

    @Test
    public void reportNeedsADescriptionForOthersThenReportsAloneOrBlocks() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                cal = AppDriver.newUser("Cal", "MALE", "FEMALE");
        HomeActivity home = home(ann);

        View form = report(home, bob);
        // Choosing Other with no description is refused. The field shows an error, and the block
        // question stays hidden.
        form.findViewById(R.id.rbOther).performClick();
        form.findViewById(R.id.tvOkay).performClick();
        EditText description = form.findViewById(R.id.etDesc);
        assertEquals("This field is required", String.valueOf(description.getError()));
        assertFalse(form.findViewById(R.id.rlBlockUser).isShown());
        description.setText("Asks for money");
        // With a description, Okay moves on to the question of whether to also block.
        form.findViewById(R.id.tvOkay).performClick();
        assertTrue(form.findViewById(R.id.rlBlockUser).isShown());
        form.findViewById(R.id.rbYes).performClick();
        AppDriver.waitFor("report and block", () -> "Bob has been reported and blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Answering yes both reports and blocks, so Ann's block list holds one user.
        assertEquals(1, AppDriver.call("listingBlockByUser", token(ann)).getAsJsonArray("data").size());

        form = report(home, cal);
        // With no reason picked, Okay goes straight to the block question. Answering no reports
        // only, and the block list stays at one.
        form.findViewById(R.id.tvOkay).performClick();
        form.findViewById(R.id.rbNo).performClick();
        AppDriver.waitFor("the report", () -> "Cal has been reported".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppDriver.call("listingBlockByUser", token(ann)).getAsJsonArray("data").size());
    }
}
