/*
 * Drives the matches page of HomeActivity end to end: the fan request list, the approved fans
 * list, the request and congratulation dialogs opened by push messages, and the search over both
 * lists. Each test creates users and fan requests through AppDriver calls first. It then opens
 * Home as one of those users and clicks, scrolls or pushes. It waits on the RecyclerViews, and
 * where the UI alone can't show the result it checks the server's state through fanState. The
 * helpers share no state between tests except the application context.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;
import static com.app.fluttr.makeyourmove.AppDriver.id;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.adapter.ApprovedFansAdapter;
import com.app.fluttr.makeyourmove.push.MyFirebaseMessagingService;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The matches page: fan requests, approved fans and the fan search. */
@RunWith(RobolectricTestRunner.class)
public class MatchRequestFragmentTest {
    /**
     * The application context is used for logging in, for reading connectivity and for building
     * the push service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the AppDriver server obtained before it
        // makes any calls.
        AppDriver.server();
    }

    /**
     * Makes other a fan of me: other sends the request, then me accepts it. The order matters
     * because firstRequest(me) can only find a request once addFans has created it.
     */
    private static void fans(JsonObject me, JsonObject other) {
        AppDriver.call("addFans", token(other), "userId", id(me));
        AppDriver.call("acceptFanRequest", token(me), "requestId", AppDriver.firstRequest(me), "action", "ACCEPT");
    }

    /**
     * Reads the alreadyFan string that viewOthersProfile reports when viewer looks at other. The
     * tests expect FAN after an accept and 24_HOUR_NOT_COMPLETED after a decline.
     */
    private static String fanState(JsonObject viewer, JsonObject other) {
        return AppDriver.call("viewOthersProfile", token(viewer), "userId", id(other)).getAsJsonObject("data").get("alreadyFan").getAsString();
    }

    /** Home on its matches page, from the bottom bar. */
    private HomeActivity matches(JsonObject me) {
        // The user is logged in before Home is built, so Home starts with that account's session.
        AppDriver.logIn(context, me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking rlFeed in the bottom bar is what switches Home to the matches page.
        home.findViewById(R.id.rlFeed).performClick();
        return home;
    }

    private static List<String> names(RecyclerView list) {
        // Running the main looper for 50 ms first lets posted adapter updates and layout happen.
        // Without it the list could still show the previous rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so rows that are not laid out are not counted. That
        // is why the paging tests count with getAdapter().getItemCount() instead.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        return names;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(name)) return list.getChildAt(i);
        // Fails the test with the missing name rather than returning null, so a later findViewById
        // can't throw a bare NullPointerException.
        throw new AssertionError(name + " not listed");
    }

    private static void push(String... data) {
        Intent message = new Intent();
        // Arguments alternate key then value, for example push("type", "X", "title", "T") puts the
        // extras type=X and title=T. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // Starts the messaging service with the intent as if a push had arrived: flags 0, start id
        // 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static View dialog(HomeActivity home, String tag) {
        // Waits until the dialog fragment with this tag is added, then returns its view so the
        // test can click inside it.
        AppDriver.waitFor(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void pendingRequestsAreAcceptedOrDeclinedFromTheList() {
        // Ann gets two incoming requests, from Bob first and then Cal.
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                cal = AppDriver.newUser("Cal", "MALE", "FEMALE");
        AppDriver.call("addFans", token(bob), "userId", id(ann));
        AppDriver.call("addFans", token(cal), "userId", id(ann));
        HomeActivity home = matches(ann);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView requests = home.findViewById(R.id.rvRequestFans);
        // The expected order puts Cal, the later request, above Bob.
        AppDriver.waitFor("both requests", () -> names(requests).equals(List.of("Cal", "Bob")));

        // Accepting must remove the row, make Bob a FAN on the server and move him into the
        // approved list.
        row(requests, "Bob").findViewById(R.id.ivAccept).performClick();
        AppDriver.waitFor("Bob's row gone", () -> names(requests).equals(List.of("Cal")));
        assertEquals("FAN", fanState(bob, ann));
        RecyclerView approved = home.findViewById(R.id.rvApprovedFans);
        AppDriver.waitFor("Bob among the matches", () -> names(approved).equals(List.of("Bob")));

        // Declining only removes the row. The server state checked below differs from an accept.
        row(requests, "Cal").findViewById(R.id.ivDecline).performClick();
        AppDriver.waitFor("Cal's row gone", () -> names(requests).isEmpty());
        assertEquals("24_HOUR_NOT_COMPLETED", fanState(cal, ann));
    }

    @Test
    public void requestDialogAcceptsAndAnAcceptedRequestCongratulates() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                dan = AppDriver.newUser("Dan", "MALE", "FEMALE");
        HomeActivity home = matches(ann);
        AppDriver.call("addFans", token(bob), "userId", id(ann));
        // A FRIEND_REQUEST_SEND push whose typeId is the real request id should open
        // RequestFragment for Bob.
        push("type", "FRIEND_REQUEST_SEND", "title", "New request", "body", "Bob wants to be your fan", "firstName", "Bob",
                "description", "Bob here", "profilePicURL", "", "typeId", AppDriver.firstRequest(ann));
        View request = dialog(home, "RequestFragment");
        assertEquals("Bob", ((TextView) request.findViewById(R.id.tvName)).getText().toString());
        request.findViewById(R.id.ivAccept).performClick();
        // The dialog closing is the sign that the accept has been answered.
        AppDriver.waitFor("the answer", () -> home.getSupportFragmentManager().findFragmentByTag("RequestFragment") == null);
        assertEquals("FAN", fanState(bob, ann));

        // Here the roles are reversed: Ann asks Dan and Dan accepts. The FRIEND_REQUEST_ACCEPT
        // push should then open CongratulationsFragment with Dan's name.
        AppDriver.call("addFans", token(ann), "userId", id(dan));
        AppDriver.call("acceptFanRequest", token(dan), "requestId", AppDriver.firstRequest(dan), "action", "ACCEPT");
        push("type", "FRIEND_REQUEST_ACCEPT", "title", "Accepted", "body", "Dan accepted your request", "firstName", "Dan", "profilePicURL", "");
        assertEquals("Dan", ((TextView) dialog(home, "CongratulationsFragment").findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aRequestAnsweredAfterItsDialogClosedStillRefreshesTheLists() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        HomeActivity home = matches(ann);
        AppDriver.call("addFans", token(bob), "userId", id(ann));
        push("type", "FRIEND_REQUEST_SEND", "title", "New request", "body", "Bob wants to be your fan", "firstName", "Bob",
                "description", "Bob here", "profilePicURL", "", "typeId", AppDriver.firstRequest(ann));
        dialog(home, "RequestFragment").findViewById(R.id.ivAccept).performClick();
        // The server is polled until Bob is a FAN, so the app's reply handling runs after the
        // dialog has been dismissed below.
        AppDriver.waitForServer("the answer", () -> "FAN".equals(fanState(bob, ann)));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("RequestFragment")).dismiss();
        // The dismissal is forced to finish now, so the reply can't arrive while the dialog is
        // still attached.
        home.getSupportFragmentManager().executePendingTransactions();
        // Waits for the latest dialog, the one showing while the request is answered, to close.
        // That means the app has handled the reply.
        AppDriver.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView approved = home.findViewById(R.id.rvApprovedFans);
        // Even with RequestFragment gone, the answer must still reach the approved list.
        AppDriver.waitFor("Bob among the matches", () -> names(approved).equals(List.of("Bob")));
    }

    @Test
    public void requestsComeTenAPageRefreshOnPullAndShowCachedOffline() throws Exception {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        // Eleven requests make one full page of 10 plus one more on the second page.
        for (int i = 0; i < 11; i++) AppDriver.call("addFans", token(AppDriver.newUser("Fan" + i, "MALE", "FEMALE")), "userId", id(ann));
        HomeActivity home = matches(ann);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView requests = home.findViewById(R.id.rvRequestFans);
        AppDriver.waitFor("the first page", () -> !names(requests).isEmpty());
        assertEquals(10, requests.getAdapter().getItemCount());
        // Scrolling far past the end reaches the bottom of the list, and reaching it asks for the
        // next page: 10 + 1 = 11.
        requests.scrollBy(0, 100000);
        AppDriver.waitFor("the second page", () -> requests.getAdapter().getItemCount() == 11);

        AppDriver.call("addFans", token(AppDriver.newUser("Late", "MALE", "FEMALE")), "userId", id(ann));
        // SwipeRefreshLayout has no public way to fire its refresh, so the private mListener is
        // read by reflection and called directly. This assumes the request list's parent is that
        // SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(requests.getParent())).onRefresh();
        // A refresh reloads from the start. With 12 requests it shows the first 10 again, now
        // headed by Late, the newest.
        AppDriver.waitFor("the refreshed list", () -> !names(requests).isEmpty() && names(requests).get(0).equals("Late"));
        assertEquals(10, requests.getAdapter().getItemCount());

        // With no active network, a newly opened matches page must show the last loaded page from
        // cache: 10 rows with Late first.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView cached = matches(ann).findViewById(R.id.rvRequestFans);
        assertEquals(10, cached.getAdapter().getItemCount());
        assertEquals("Late", names(cached).get(0));
    }

    @Test
    public void aRefreshDuringTheNextPageOrAHandledRequestKeepsThePagingRight() throws Exception {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        List<JsonObject> fans = new ArrayList<>();
        // Twelve requests from Fan0 to Fan11, so Fan11 is the newest.
        for (int i = 0; i < 12; i++) {
            fans.add(AppDriver.newUser("Fan" + i, "MALE", "FEMALE"));
            AppDriver.call("addFans", token(fans.get(i)), "userId", id(ann));
        }
        HomeActivity home = matches(ann);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView requests = home.findViewById(R.id.rvRequestFans);
        AppDriver.waitFor("the first page", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 10);
        RecyclerView.Adapter<?> firstPage = requests.getAdapter();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The scroll starts loading the second page, and the refresh is fired at once while that
        // load is still open.
        requests.scrollBy(0, 100000);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(requests.getParent())).onRefresh();
        // A refresh is recognised by a new adapter instance, not by a changed count.
        AppDriver.waitFor("the refreshed list", () -> requests.getAdapter() != firstPage);
        assertEquals(10, requests.getAdapter().getItemCount());
        // After the refresh the list must hold only the first page again, headed by Fan11, and the
        // interrupted second page must not be appended.
        assertEquals("Fan11", names(requests).get(0));

        // The matchRequests broadcast with Fan11's id drops that row locally, taking the count
        // from 10 to 9.
        home.sendBroadcast(new Intent("matchRequests").putExtra("userId", id(fans.get(11))));
        AppDriver.waitFor("the handled request gone", () -> requests.getAdapter().getItemCount() == 9);
        requests.scrollBy(0, 100000);
        // The next page must add exactly the two requests beyond the first ten (Fan1 and Fan0): 9
        // + 2 = 11, with none skipped or repeated after the shift.
        AppDriver.waitFor("the next page", () -> requests.getAdapter().getItemCount() == 11);
    }

    @Test
    public void approvedFanShowsTheLastMessageAndOpensTheChat() throws Exception {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        fans(ann, bob);
        // Bob talks to the chat socket directly with a socket.io client, so Ann has a real message
        // waiting before her page opens.
        Socket socket = IO.socket("http://127.0.0.1:" + AppDriver.server().getSocketPort());
        AtomicBoolean signedIn = new AtomicBoolean();
        // A getPendingChat event coming back is taken as proof that Bob's socket is authenticated.
        socket.on("getPendingChat", answer -> signedIn.set(true));
        socket.connect();
        JSONObject auth = new JSONObject().put("accessToken", token(bob)), me = new JSONObject().put("userId", id(bob));
        // Both emits are repeated on every check, because a first attempt may be sent before the
        // socket has connected.
        AppDriver.waitFor("Bob signed in to the chat", () -> {
            socket.emit("userAuth", auth);
            socket.emit("getPendingChat", me);
            return signedIn.get();
        });
        socket.emit("sendMessage", new JSONObject().put("message", "Hi Ann").put("senderId", id(bob)).put("receiverId", id(ann)));
        // The chat history is polled until the server has stored the message, and only then is the
        // socket closed.
        AppDriver.waitFor("Bob's message", () -> AppDriver.call("getChatHistory", token(ann), "userId", id(bob)).getAsJsonArray("data").size() > 0);
        socket.disconnect();

        HomeActivity home = matches(ann);
        RecyclerView approved = home.findViewById(R.id.rvApprovedFans);
        AppDriver.waitFor("Bob's row", () -> names(approved).equals(List.of("Bob")));
        View row = row(approved, "Bob");
        // Bob's row must show the last message, its time, an unread count of 1 and the progress
        // ring, but not the expired label.
        assertEquals("Hi Ann", ((TextView) row.findViewById(R.id.tvDetail)).getText().toString());
        assertTrue(row.findViewById(R.id.tvTime).isShown());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnreadCount)).getText().toString());
        assertTrue(row.findViewById(R.id.donut_progress).isShown());
        assertFalse(row.findViewById(R.id.tvConversationExp).isShown());

        row.performClick();
        // Clicking the row must start ChatActivity, with Bob's id under id in the bundle extra.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(bob), chat.getBundleExtra("bundle").getString("id"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void expiredConversationLosesItsRing() {
        // A fan built by hand with conversationExpired set, so no server round trip is needed.
        ExistingUser fan = new ExistingUser();
        fan._id = "1";
        fan.firstName = "Bob";
        fan.lastMessage = "Bye";
        fan.lastMessageTimeStamp = System.currentTimeMillis();
        fan.conversationExpired = true;
        // The activity is only created, not set up. It serves as the adapter's context.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        // A raw adapter type is used so createViewHolder and bindViewHolder can be called without
        // knowing the holder class; view type 0 is passed.
        RecyclerView.Adapter adapter = new ApprovedFansAdapter(new ArrayList<>(List.of(fan)), home);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(home), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvConversationExp).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.donut_progress).getVisibility());
        // An expired conversation shows the expired label and hides both the ring and the message
        // detail.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvDetail).getVisibility());
    }

    @Test
    public void searchFillsListsThatCouldNotLoad() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        AppDriver.call("addFans", token(bob), "userId", id(ann));
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is removed while the page opens, so its lists fail to load. It is restored
        // before the search.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = matches(ann);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the one that opens the
        // search field.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        ((EditText) home.findViewById(R.id.etSearch)).setText("bo");
        RecyclerView requests = home.findViewById(R.id.rvRequestFans);
        // The search must load results by itself, even though the request list never loaded.
        AppDriver.waitFor("the search", () -> names(requests).equals(List.of("Bob")));
    }

    @Test
    public void searchShowsMatchingPendingAndAcceptedFans() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE"),
                bobby = AppDriver.newUser("Bobby", "MALE", "FEMALE"), cal = AppDriver.newUser("Cal", "MALE", "FEMALE");
        // Bob and Cal become approved fans, while Bobby only has a pending request.
        fans(ann, bob);
        fans(ann, cal);
        AppDriver.call("addFans", token(bobby), "userId", id(ann));
        HomeActivity home = matches(ann);
        RecyclerView approved = home.findViewById(R.id.rvApprovedFans), requests = home.findViewById(R.id.rvRequestFans);
        AppDriver.waitFor("the lists", () -> names(approved).size() == 2 && names(requests).size() == 1);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        ((EditText) home.findViewById(R.id.etSearch)).setText("bo");
        // "bo" matches Bob in the approved list and Bobby in the requests, but not Cal.
        AppDriver.waitFor("the search", () -> names(approved).equals(List.of("Bob")));
        assertEquals(List.of("Bobby"), names(requests));
        ((EditText) home.findViewById(R.id.etSearch)).setText("bobby");
        // "bobby" no longer matches Bob, so the approved list empties while Bobby stays.
        AppDriver.waitFor("the narrower search", () -> names(approved).isEmpty());
        assertEquals(List.of("Bobby"), names(requests));
    }
}
