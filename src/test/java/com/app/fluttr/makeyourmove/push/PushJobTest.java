/*
 * These tests check how the app handles push messages. Each one builds a data-message intent and
 * hands it straight to MyFirebaseMessagingService through Robolectric. It then checks the result
 * through the shadow NotificationManager, the activities started from a notification's intent, or
 * the dialog fragments Home shows under a given tag. Every test logs in as Ann and receives pushes
 * about Bob; both are created fresh in setUp. Server state such as fan requests is set up through
 * AppDriver calls before the matching push. Asynchronous effects are polled with AppDriver.waitFor
 * rather than asserted at once.
 */
package com.app.fluttr.makeyourmove.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;
import static com.app.fluttr.makeyourmove.AppDriver.id;
import static com.app.fluttr.makeyourmove.AppDriver.home;
import static com.app.fluttr.makeyourmove.AppDriver.nextStarted;
import static com.app.fluttr.makeyourmove.AppDriver.row;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * The Robolectric application, used for system services, the package manager and Prefs.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Server-side user records. They are replaced in each setUp, and name() and id() read them
     * back for the assertions.
     */
    private JsonObject ann, bob;

    @Before
    public void setUp() {
        AppDriver.server();
        // The number n is appended to both first names, and every later check compares against
        // name(...), so it always uses the generated name.
        int n = AppDriver.unique();
        ann = AppDriver.newUser("Ann" + n, "FEMALE", "MALE");
        bob = AppDriver.newUser("Bob" + n, "MALE", "FEMALE");
    }

    private static String name(JsonObject user) {
        // Gson gives null for a missing member, so a user without firstName fails here with a
        // NullPointerException.
        return user.get("firstName").getAsString();
    }

    /** Delivers a data message as the host does: string extras to the messaging service. */
    private static void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The varargs are read as key/value pairs, so push("type", "MESSAGES") puts one extra. An
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        // create() followed by startCommand(0, 1) delivers the intent to onStartCommand on the
        // test thread, with start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private void pushMessage(String type, JsonObject from) {
        // The title is the sender's first name and the body is always "Hi Ann"; the notification
        // assertions rely on both.
        push("type", type, "userId", id(from), "firstName", name(from), "lastName", "Tester", "title", name(from), "body", "Hi Ann");
    }

    private List<Notification> notifications() {
        // Lists the notifications posted and not yet cancelled, which is why the loop test cancels
        // between passes.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static View dialog(HomeActivity home, String tag) {
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while no fragment has that tag, or while it has no view yet, so waitFor lambdas can
        // poll this.
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void tokenIsSavedAndSentByTheServiceAndByHome() {
        AppDriver.logIn(context, ann);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println visible to the polling below as soon as it is printed.
        System.setOut(new PrintStream(printed, true));
        try {
            HomeActivity home = home();
            String sent = "Device token of " + id(ann) + ": " + FirebaseInstanceId.getInstance().getToken();
            // split with limit -1 keeps trailing empty pieces, so the piece count is occurrences
            // plus one. For example "aSb" splits into two pieces and "aS" into ["a", ""]. A length
            // of 2 therefore means the line was printed exactly once.
            AppDriver.waitFor("Home's first update", () -> printed.toString().split(sent, -1).length == 2);
            Intent tokenEvent = shadowOf(home.getApplication()).getNextStartedService();
            // Resolving through the package manager checks that the manifest routes the intent
            // Home started to MyFirebaseInstanceIDService.
            assertEquals(MyFirebaseInstanceIDService.class.getName(), context.getPackageManager().resolveService(tokenEvent, 0).serviceInfo.name);
            Robolectric.buildService(MyFirebaseInstanceIDService.class, tokenEvent).create().startCommand(0, 1);
            // The default is "", so a token that was never saved fails the length check as 0.
            String token = Prefs.with(context).getString("pushToken", "");
            assertEquals(36, token.length());
            assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
            // Running the service prints the same line a second time (three pieces). A new Home
            // prints it a third time (four pieces).
            AppDriver.waitFor("the service's update", () -> printed.toString().split(sent, -1).length == 3);
            home();
            AppDriver.waitFor("Home's update", () -> printed.toString().split(sent, -1).length == 4);
        } finally {
            // Restoring stdout in finally keeps later tests from printing into this buffer when an
            // assertion fails.
            System.setOut(out);
        }
    }

    @Test
    public void messageAndTimeLeftNotificationsOpenTheChat() {
        AppDriver.logIn(context, ann);
        // Both types must take the same path, from notification to Home to the chat with Bob.
        for (String type : new String[]{"MESSAGES", "TIME_LEFT"}) {
            pushMessage(type, bob);
            AppDriver.waitFor("the notification", () -> notifications().size() == 1);
            Notification notification = notifications().get(0);
            assertEquals(name(bob), notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Hi Ann", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Home is built from the PendingIntent's saved intent, as a tap would start it. The
            // cancelAll below empties the list so the second pass waits for its own notification.
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            Intent next = nextStarted(home.get());
            assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
            // Home forwards the sender's id in the "bundle" extra, which ChatActivity reads.
            assertEquals(id(bob), next.getBundleExtra("bundle").getString("id"));
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next).setup();
            assertEquals(name(bob), ((TextView) chat.get().findViewById(R.id.tvUserName)).getText().toString());
            // Both screens are paused and stopped before the next type is pushed.
            chat.pause().stop();
            home.pause().stop();
        }
    }

    @Test
    public void messageWithoutABodyIsStillNotified() {
        AppDriver.logIn(context, ann);
        // The same push as pushMessage, but with no "body" key at all.
        push("type", "MESSAGES", "userId", id(bob), "firstName", name(bob), "lastName", "Tester", "title", name(bob));
        AppDriver.waitFor("the notification", () -> notifications().size() == 1);
        assertEquals(name(bob), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messagesAreMutedWhenSwitchedOffOrWhenThatChatIsOpen() {
        // The "data" object returned by notificationSettings becomes the login data, so the app
        // sees message notifications switched off.
        AppDriver.logIn(context, AppDriver.call("notificationSettings", token(ann), "messages", "false").getAsJsonObject("data"));
        pushMessage("MESSAGES", bob);
        // The refresh broadcast shows the service has handled the push. Without this wait, the
        // zero count could be checked before anything ran.
        AppDriver.waitFor("the lists' refresh", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "refresh".equals(i.getAction())));
        assertEquals(0, notifications().size());

        AppDriver.logIn(context, AppDriver.call("notificationSettings", token(ann), "messages", "true").getAsJsonObject("data"));
        Bundle chatWithBob = new Bundle();
        chatWithBob.putString("id", id(bob));
        chatWithBob.putString("fname", name(bob));
        chatWithBob.putString("userpic", "");
        // Opens the chat with Bob, using the id, fname and userpic keys the chat screen reads from
        // its bundle.
        Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class).putExtra("bundle", chatWithBob)).setup();
        pushMessage("MESSAGES", bob);
        assertEquals(0, notifications().size());
        // A message from a third user still notifies, so muting covers only the chat that is open.
        pushMessage("MESSAGES", AppDriver.newUser("Cat", "FEMALE", "FEMALE"));
        AppDriver.waitFor("the other chat's notification", () -> notifications().size() == 1);
    }

    @Test
    public void requestPushOpensTheRequestDialogAndAcceptMakesThemFans() {
        AppDriver.logIn(context, ann);
        HomeActivity home = home();
        home.findViewById(R.id.rlFeed).performClick();
        // Waiting for the empty-results view ensures the feed tab is loaded before the request
        // arrives.
        AppDriver.waitFor("the empty lists", () -> home.findViewById(R.id.tvNoResults) != null && home.findViewById(R.id.tvNoResults).isShown());
        AppDriver.call("addFans", token(bob), "userId", id(ann));
        // typeId carries the id of the request Bob's addFans call created for Ann.
        push("type", "FRIEND_REQUEST_SEND", "userId", id(bob), "firstName", name(bob), "description", "Bob here", "typeId", AppDriver.firstRequest(ann),
                "title", "Fan request", "body", name(bob) + " wants to be your fan");
        AppDriver.waitFor("the request dialog", () -> dialog(home, "RequestFragment") != null);
        View dialog = dialog(home, "RequestFragment");
        assertEquals(name(bob), ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Bob here", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        AppDriver.waitFor("the request in the list", () -> row(home, R.id.rvRequestFans, name(bob)) != null);
        // While Home is showing, the request appears as a dialog and posts no notification.
        assertEquals(0, notifications().size());

        dialog.findViewById(R.id.ivAccept).performClick();
        AppDriver.waitFor("the new fan in the list", () -> row(home, R.id.rvApprovedFans, name(bob)) != null);
        // Accepting dismisses the dialog as well as moving Bob into the approved list.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("RequestFragment") == null);
    }

    @Test
    public void acceptPushOpensCongratulationsAndListsTheFan() {
        AppDriver.logIn(context, ann);
        HomeActivity home = home();
        home.findViewById(R.id.rlFeed).performClick();
        AppDriver.waitFor("the empty lists", () -> home.findViewById(R.id.tvNoResults) != null && home.findViewById(R.id.tvNoResults).isShown());
        AppDriver.call("addFans", token(ann), "userId", id(bob));
        // The server must hold an accepted request before the push, or the fan list Home reloads
        // would not contain Bob.
        AppDriver.call("acceptFanRequest", token(bob), "requestId", AppDriver.firstRequest(bob), "action", "ACCEPT");
        push("type", "FRIEND_REQUEST_ACCEPT", "userId", id(bob), "firstName", name(bob), "title", "Fan", "body", name(bob) + " accepted");
        AppDriver.waitFor("the congratulations", () -> dialog(home, "CongratulationsFragment") != null);
        assertEquals(name(bob), ((TextView) dialog(home, "CongratulationsFragment").findViewById(R.id.tvName)).getText().toString());
        AppDriver.waitFor("the new fan in the list", () -> row(home, R.id.rvApprovedFans, name(bob)) != null);
    }
}
