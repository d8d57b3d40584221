/*
 * Drives Home as a logged-in user through ZoneJobsTest's helpers against the replacement server.
 * The first test prepares two mutual fans and a chat message, then checks page switching, the
 * unread badge and the double back to exit. The other tests open SearchActivity from the toolbar,
 * check its Name and Location tabs and a recreation, and then follow a tapped zone to its marker
 * on Home's map. There they read the zone detail's distance text.
 */
package com.app.fluttr.makeyourmove.activity;

import static com.app.fluttr.makeyourmove.fragment.ZoneJobsTest.dialog;
import static com.app.fluttr.makeyourmove.fragment.ZoneJobsTest.home;
import static com.app.fluttr.makeyourmove.fragment.ZoneJobsTest.tapMarker;
import static com.app.fluttr.makeyourmove.fragment.ZoneJobsTest.text;
import static com.app.fluttr.makeyourmove.fragment.ZoneJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.fragment.ZoneJobsTest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * This is the position handed to ZoneJobsTest.home. The distances asserted below are measured
     * from it: Bondi at about 6.15 km (3.82 miles), Circular Quay at about 1.38 km (0.86 miles),
     * and Federation Square in Melbourne at hundreds of miles.
     */
    private static final LatLng IN_HYDE_PARK = new LatLng(-33.8735, 151.2111);

    @Before
    public void setUp() {
        // This runs before each test.
        ZoneJobsTest.prepare();
    }

    @Test
    public void homeOpensOnTheMapSwitchesPagesShowsPendingChatsAndExitsOnASecondBack() throws Exception {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE"), bob = AppDriver.newUser("Bob", "MALE", "FEMALE");
        String annId = ann.get("_id").getAsString();
        // Bob asks to be Ann's fan and Ann accepts the first pending request. Bob then sits in
        // Ann's accepted list, where the wait below reads his last message.
        AppDriver.call("addFans", token(bob), "userId", annId);
        AppDriver.call("acceptFanRequest", token(ann), "requestId", AppDriver.firstRequest(ann), "action", "ACCEPT");
        // The chat server's address comes from the makeyourmove.chat system property. userAuth is
        // emitted before sendMessage.
        Socket socket = IO.socket(System.getProperty("makeyourmove.chat")).connect();
        socket.emit("userAuth", new JSONObject().put("accessToken", token(bob)));
        socket.emit("sendMessage", new JSONObject().put("senderId", bob.get("_id").getAsString()).put("message", "Hi").put("receiverId", annId));
        // Polling the server until the message is stored makes sure Home finds it when it opens.
        // The socket is closed only after that.
        until("Bob's message", () -> AppDriver.call("getAcceptedAndPendingFan", token(ann), "pageNo", "0", "limit", "10")
                .getAsJsonObject("data").getAsJsonArray("accepted").get(0).getAsJsonObject().get("lastMessage").getAsString().equals("Hi"));
        socket.close();

        HomeActivity home = home(ann, IN_HYDE_PARK);
        // Home opens on page 1, the map. The profile icon goes to page 0, the feed to page 2, and
        // the map icon back to page 1.
        assertEquals(1, home.binding.vpHome.getCurrentItem());
        home.findViewById(R.id.ivUserProfile).performClick();
        assertEquals(0, home.binding.vpHome.getCurrentItem());
        home.findViewById(R.id.rlFeed).performClick();
        assertEquals(2, home.binding.vpHome.getCurrentItem());
        home.findViewById(R.id.ivMaps).performClick();
        assertEquals(1, home.binding.vpHome.getCurrentItem());
        TextView badge = home.findViewById(R.id.tvNotificationsCount);
        // The badge fills in asynchronously, and Bob's one message makes it read 1.
        until("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // The first back only shows the toast; the second one finishes Home.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Every ImageButton in the toolbar is clicked, and the started activity must be
     * SearchActivity. Robolectric does not run the started intent, so the activity is built from
     * it here.
     */
    private static SearchActivity openSearch(HomeActivity home) {
        ViewGroup toolbar = home.binding.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }

    /** The rows shown on the Name (0) or Location (1) tab. */
    private static String rows(SearchActivity search, int tab) {
        // The fragment index matches the tab. The rows' tvText values are joined with ", ".
        RecyclerView list = search.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rvSearch);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.tvText)).getText());
        return rows.toString();
    }

    /** Searches, taps the first zone found and then its marker on Home's map; returns the zone's detail. */
    private static View findAndOpen(HomeActivity home, String name, LatLng zone) {
        SearchActivity search = openSearch(home);
        ((EditText) search.findViewById(R.id.etSearch)).setText(name);
        // The typed name is lowercase, so the first row is lowercased before the prefix match.
        until("the search", () -> rows(search, 0).toLowerCase().startsWith(name));
        RecyclerView list = search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvSearch);
        list.getChildAt(0).performClick();
        // Tapping a result finishes the search. Home must then show page 1 with the camera within
        // 1e-6 degrees of the zone's latitude before its marker can be tapped.
        assertTrue(search.isFinishing());
        until("the zone on the map", () -> home.binding.vpHome.getCurrentItem() == 1
                && Math.abs(ZoneJobsTest.camera(home).latitude - zone.latitude) < 1e-6);
        tapMarker(home, zone);
        // The detail is the dialog tagged zoneDetailFragment.
        return dialog(home, "zoneDetailFragment");
    }

    @Test
    public void searchListsZonesByNameAndPlaceFindsWhatIsTypedAndShowsTheTappedZoneOnTheMap() {
        HomeActivity home = home(AppDriver.newUser("Ann", "FEMALE", "MALE"), IN_HYDE_PARK);
        SearchActivity search = openSearch(home);
        // The wait lasts until six zones have loaded. The Name tab lists them alphabetically, and
        // the Location tab lists each zone's place in the same order.
        until("the zones", () -> rows(search, 0).split(", ").length == 6);
        assertEquals("Bondi Beach, Circular Quay, Federation Square, Hyde Park, Manly Corso, Town Hall", rows(search, 0));
        assertEquals("Sydney CBD, Sydney CBD, Sydney CBD, Bondi, Manly, Melbourne", rows(search, 1));
        // The search is rebuilt from the same intent and recreated, and it must still filter
        // "hyde" down to Hyde Park.
        SearchActivity recreated = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().recreate().get();
        ((EditText) recreated.findViewById(R.id.etSearch)).setText("hyde");
        until("the search after a recreation", () -> rows(recreated, 0).equals("Hyde Park"));
        // Both search screens are finished before the next one is opened from Home.
        recreated.finish();
        search.finish();

        View detail = findAndOpen(home, "federation", new LatLng(-37.8180, 144.9691));
        assertEquals("Federation Square", text(detail, R.id.zoneName));
        // Melbourne is beyond 50 miles, so the text is fixed. For this zone the enter button stays
        // hidden.
        assertEquals("More than 50 miles away", text(detail, R.id.tvDistance));
        assertEquals(View.GONE, detail.findViewById(R.id.btEnterZone).getVisibility());
    }

    @Test
    public void zoneDetailTellsHowFarAZoneIs() {
        HomeActivity home = home(AppDriver.newUser("Ann", "FEMALE", "MALE"), IN_HYDE_PARK);
        View detail = findAndOpen(home, "bondi", new LatLng(-33.8908, 151.2743));
        // About 3.82 miles shows with two decimals, and the regex leaves the last digit open.
        assertTrue(text(detail, R.id.tvDistance), text(detail, R.id.tvDistance).matches("3\\.8\\d Miles away"));
        // The detail is closed before the next search opens another one.
        detail.findViewById(R.id.ivClose).performClick();
        detail = findAndOpen(home, "circular", new LatLng(-33.8611, 151.2108));
        // At about 0.86 miles, Circular Quay falls under one mile and gets the fixed text.
        assertEquals("Less than 1 mile away", text(detail, R.id.tvDistance));
    }
}
