/*
 * End-to-end chat tests. Ann uses the app, while Bob is played by a separate socket.io client
 * connected straight to the chat server named in the makeyourmove.chat property. setUp makes the
 * two users fans on the server, connects and authenticates Bob's socket, and logs Ann in, so each
 * test begins with an accepted fan pair and a listening partner. Tests cover live messages both
 * ways, listener removal from the application's shared socket, day headers built from a canned
 * history, unread badges, the countdown and its expiry, and being blocked mid-chat. Messages
 * reaching Bob are collected in received for assertions.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;
import static com.app.fluttr.makeyourmove.AppDriver.id;
import static com.app.fluttr.makeyourmove.AppDriver.home;
import static com.app.fluttr.makeyourmove.AppDriver.nextStarted;
import static com.app.fluttr.makeyourmove.AppDriver.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Socket.io callbacks add to this list off the test thread while the test reads it, so a
     * concurrent list is used.
     */
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private JsonObject ann, bob;
    private Socket bobDevice;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        // The unique number keeps names distinct from earlier users, so finding a fan row by first
        // name hits only this pair.
        int n = AppDriver.unique();
        ann = AppDriver.newUser("Ann" + n, "FEMALE", "MALE");
        bob = AppDriver.newUser("Bob" + n, "MALE", "FEMALE");
        // Ann requests and Bob accepts the first request waiting for him, which makes them fans
        // before any chat opens.
        AppDriver.call("addFans", token(ann), "userId", id(bob));
        AppDriver.call("acceptFanRequest", token(bob), "requestId", AppDriver.firstRequest(bob), "action", "ACCEPT");
        IO.Options options = new IO.Options();
        // forceNew gives Bob his own connection, not one shared with any other socket in the JVM.
        options.forceNew = true;
        // straight to a websocket: messages sent while polling upgrades can be lost on a slow start
        options.transports = new String[]{WebSocket.NAME};
        bobDevice = IO.socket(System.getProperty("makeyourmove.chat"), options);
        // The listener is registered before connecting, so no message can arrive unobserved.
        bobDevice.on("sendMessage", args -> received.add((JSONObject) args[0]));
        bobDevice.connect();
        // Bob authenticates with his own token. Without this the server has no device to deliver
        // Ann's messages to.
        bobDevice.emit("userAuth", new JSONObject().put("accessToken", token(bob)));
        AppDriver.logIn(context, ann);
    }

    @After
    public void tearDown() {
        // Closes Bob's connection so it does not outlive the test.
        bobDevice.close();
    }

    /** Opens Home's fan list and waits for the named fan's row. */
    private static View fanRow(HomeActivity home, String name) {
        home.findViewById(R.id.rlFeed).performClick();
        View[] row = new View[1];
        AppDriver.waitFor("the fan's row", () -> (row[0] = row(home, R.id.rvApprovedFans, name)) != null);
        return row[0];
    }

    /** Taps a fan's row; returns the chat it starts. */
    private static ActivityController<ChatActivity> openChat(HomeActivity home, View row) {
        row.performClick();
        Intent next = nextStarted(home);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, next).setup();
    }

    /**
     * The timer showing minutes and seconds is taken as the sign that the chat has loaded.
     */
    private ChatActivity openChatWithBob(HomeActivity home) {
        ChatActivity chat = openChat(home, fanRow(home, bob.get("firstName").getAsString())).get();
        AppDriver.waitFor("the countdown", () -> timer(chat).matches("\\d\\d:\\d\\d"));
        return chat;
    }

    private static String timer(Activity chat) {
        return ((TextView) chat.findViewById(R.id.tvCdTimer)).getText().toString();
    }

    private static void send(Activity chat, String message) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(message);
        chat.findViewById(R.id.ivSendMessage).performClick();
    }

    /**
     * Returns an empty string when no snackbar text view is present in the window.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /** The text shown by row i of the chat list (a date header's or a message's). */
    private static String chatRow(Activity chat, int i) {
        RecyclerView list = chat.findViewById(R.id.rvChat);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        TextView date = holder.itemView.findViewById(R.id.tvDate);
        return (date != null ? date : (TextView) holder.itemView.findViewById(R.id.tvMessage)).getText().toString();
    }

    private static int rows(Activity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter().getItemCount();
    }

    @Test
    public void fansChatLiveFromTheFanList() throws Exception {
        // Bob's message is confirmed on the server before the chat opens, so it arrives as
        // history: one Today header plus one message makes two rows.
        bobDevice.emit("sendMessage", new JSONObject().put("senderId", id(bob)).put("message", "Hi Ann").put("receiverId", id(ann)));
        AppDriver.waitFor("Bob's message on the server", () -> AppDriver.call("getChatHistory", token(ann), "userId", id(bob)).getAsJsonArray("data").size() == 1);
        ChatActivity chat = openChatWithBob(home());
        AppDriver.waitFor("the history", () -> rows(chat) == 2);
        assertEquals("Today", chatRow(chat, 0));
        assertEquals("Hi Ann", chatRow(chat, 1));

        send(chat, "Hello Bob");
        // Ann's own message shows at once, under the same day header, as row 2.
        assertEquals("Hello Bob", chatRow(chat, 2));
        AppDriver.waitFor("Bob's device to get it", () -> !received.isEmpty());
        assertEquals("Hello Bob", received.get(0).getString("message"));
        // Bob's socket receives it with Ann as the sender.
        assertEquals(id(ann), received.get(0).getString("senderId"));

        bobDevice.emit("sendMessage", new JSONObject().put("senderId", id(bob)).put("message", "How are you?").put("receiverId", id(ann)));
        // Bob's reply arrives live as the fourth row, with no new header for the same day.
        AppDriver.waitFor("Bob's answer", () -> rows(chat) == 4);
        assertEquals("How are you?", chatRow(chat, 3));
    }

    @Test
    public void closingTheChatAndHomeTakesTheirListenersOffTheSharedSocket() {
        // Controllers are kept so both activities can be taken through to destroy. After that,
        // none of the three event listeners may remain on the application's socket.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<ChatActivity> chat = openChat(home.get(), fanRow(home.get(), bob.get("firstName").getAsString()));
        AppDriver.waitFor("the countdown", () -> timer(chat.get()).matches("\\d\\d:\\d\\d"));
        chat.pause().stop().destroy();
        home.pause().stop().destroy();
        Socket socket = ((MyApplication) context).getSocket();
        assertFalse(socket.hasListeners("chatTimer"));
        assertFalse(socket.hasListeners("BlockByAdmin"));
        assertFalse(socket.hasListeners("DeleteUserByAdmin"));
    }

    @Test
    public void historyHeadsEachDayWithItsDateYesterdayOrToday() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // today is the start of the current day in local time. The other values are one hour and
        // one day in milliseconds.
        long today = midnight.getTimeInMillis(), hour = 3600_000L, day = 24 * hour;
        // Two messages fall two days ago, one yesterday, and two just after midnight today. The
        // expected list is three headers plus five messages, eight rows.
        long[] times = {today - 2 * day + 10 * hour, today - 2 * day + 11 * hour, today - day + 9 * hour, today + 1000, today + 2000};
        JsonArray history = new JsonArray();
        for (int i = 0; i < times.length; i++) {
            JsonObject chat = new JsonObject();
            chat.addProperty("senderId", id(bob));
            chat.addProperty("message", "m" + i);
            // Timestamps are written in local time with no zone, in the format the history parser
            // is given here.
            chat.addProperty("timeStamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(times[i])));
            history.add(chat);
        }
        byte[] answer = ("{\"statusCode\":200,\"message\":\"Success\",\"data\":" + history + "}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String api = System.getProperty("makeyourmove.api");
        // The api property is pointed at the canned server and AppDriver.server() is run again.
        // The finally block restores the property, runs it once more and stops the server.
        System.setProperty("makeyourmove.api", "http://127.0.0.1:" + server.getAddress().getPort());
        AppDriver.server();
        try {
            Bundle partner = new Bundle();
            partner.putString("id", id(bob));
            partner.putString("fname", bob.get("firstName").getAsString());
            // The chat is started directly with the id and first-name extras, with no Home
            // involved.
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class).putExtra("bundle", partner)).setup().get();
            AppDriver.waitFor("the history", () -> rows(chat) == 8);
            String[] shown = new String[8];
            for (int i = 0; i < 8; i++) shown[i] = chatRow(chat, i);
            // Days before yesterday get a full date header; yesterday's and today's use the words.
            assertArrayEquals(new String[]{new SimpleDateFormat("d MMMM yyyy").format(new Date(times[0])), "m0", "m1", "Yesterday", "m2", "Today", "m3", "m4"}, shown);
        } finally {
            System.setProperty("makeyourmove.api", api);
            AppDriver.server();
            server.stop(0);
        }
    }

    @Test
    public void unreadBadgeOnHomeAndFanRowClearsWhenRead() throws Exception {
        bobDevice.emit("sendMessage", new JSONObject().put("senderId", id(bob)).put("message", "Hi Ann").put("receiverId", id(ann)));
        AppDriver.waitFor("Bob's message on the server", () -> AppDriver.call("getChatHistory", token(ann), "userId", id(bob)).getAsJsonArray("data").size() == 1);
        HomeActivity home = home();
        // Advances the main looper two seconds so Home's delayed work runs before the badge is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView badge = home.findViewById(R.id.tvNotificationsCount);
        AppDriver.waitFor("Home's badge", () -> badge.isShown() && badge.getText().toString().equals("1"));
        String name = bob.get("firstName").getAsString();
        TextView rowBadge = fanRow(home, name).findViewById(R.id.tvUnreadCount);
        assertTrue(rowBadge.isShown());
        assertEquals("1", rowBadge.getText().toString());

        // The row is looked up again instead of reusing the earlier view, which may have been
        // rebound.
        ActivityController<ChatActivity> chat = openChat(home, row(home, R.id.rvApprovedFans, name));
        AppDriver.waitFor("the history", () -> rows(chat.get()) == 2);
        // Reading the chat and leaving it must clear three things. Home's badge must hide, the
        // server's pending count for Bob, the only accepted fan, must drop to zero, and the row's
        // badge must hide.
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        AppDriver.waitFor("Home's badge to clear", () -> !badge.isShown());
        AppDriver.waitFor("the list's badge to clear", () -> AppDriver.call("getAcceptedAndPendingFan", token(ann), "pageNo", "0", "limit", "10")
                .getAsJsonObject("data").getAsJsonArray("accepted").get(0).getAsJsonObject().get("pendingChatCount").getAsInt() == 0);
        AppDriver.waitFor("the row's badge to clear", () -> row(home, R.id.rvApprovedFans, name) != null
                && !row(home, R.id.rvApprovedFans, name).findViewById(R.id.tvUnreadCount).isShown());
    }

    @Test
    public void countdownRunsDownAndExpiryHidesTheInput() {
        ChatActivity chat = openChatWithBob(home());
        // The timer text is turned into seconds. For example, 60:00 gives 3600, so more than 3000
        // means over fifty minutes remain.
        String[] shown = timer(chat).split(":");
        int left = Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
        assertTrue(left > 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds, a start of 3600 leaves 3539, shown as 58:59, and the input is still
        // visible.
        assertEquals(String.format("%02d:%02d", (left - 61) / 60, (left - 61) % 60), timer(chat));
        assertTrue(chat.findViewById(R.id.llChat).isShown());
        // Advancing by the whole remaining time again passes zero. The timer reads Expired and the
        // input row is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left));
        assertEquals("Expired", timer(chat));
        assertFalse(chat.findViewById(R.id.llChat).isShown());
    }

    @Test
    public void blockByTheOtherSideRefusesTheMessageAndClosesTheChat() throws Exception {
        HomeActivity home = home();
        ChatActivity chat = openChatWithBob(home);
        // Bob blocks Ann on the server after her chat has already opened.
        AppDriver.call("blockByUser", token(bob), "userId", id(ann));
        send(chat, "Still there?");
        // The sent message shows at once with its Today header. The refusal then removes the
        // message, leaving one row.
        assertEquals(2, rows(chat));
        AppDriver.waitFor("the refusal", () -> rows(chat) == 1);
        assertEquals("Message limit reached", snackbar(chat));
        assertFalse(chat.findViewById(R.id.ivSendMessage).isEnabled());
        AppDriver.waitFor("the chat to close", chat::isFinishing);
        assertEquals("You have been blocked by " + bob.get("firstName").getAsString(), ShadowToast.getTextOfLatestToast());

        // Reopening the chat and sending gives the blocked message at once and adds no rows.
        ChatActivity again = openChat(home, fanRow(home, bob.get("firstName").getAsString())).get();
        send(again, "Hello?");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have been blocked!", snackbar(again));
        assertEquals(0, rows(again));
    }
}
