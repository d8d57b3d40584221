/*
 * Robolectric tests drive the home map against the server that AppDriver starts: they simulate GPS
 * fixes, run the main looper until a condition holds, tap markers, and read dialogs, Prefs and
 * server counts. Each test calls prepare first, then usually home, which logs in, places the user,
 * builds HomeActivity and waits until the zones and the stored position are present. fixTime is
 * static and shared by every moveTo, so fixes keep getting later across tests. Users created by
 * one test remain on the server, so counts are compared against a value read at the start of the
 * test.
 */
package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.fluttr.makeyourmove.AppDriver.token;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.adapter.IntersectingZonesAdapter;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    /**
     * Server zone ids. zone(id) gives HYDE_PARK its own marker position and gives every other id
     * Town Hall's position.
     */
    private static final String HYDE_PARK = "5b1f00000000000000000002", TOWN_HALL = "5b1f00000000000000000003";
    /**
     * IN_BOTH lies inside Hyde Park and Town Hall, since the overlap test expects two intersecting
     * zones there. OUTSIDE lies inside no zone, since leaving to it produces the Hyde Park exit
     * message.
     */
    private static final LatLng IN_HYDE_PARK = new LatLng(-33.8735, 151.2111), IN_BOTH = new LatLng(-33.87315, 151.2089),
            OUTSIDE = new LatLng(-33.8850, 151.2111);
    /**
     * Only ever grows: each moveTo adds 11000 ms, so every simulated fix is newer than any earlier
     * one, even across tests.
     */
    private static long fixTime = System.currentTimeMillis();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        prepare();
    }

    /** The server, and location granted. */
    public static void prepare() {
        // AppDriver.server() is called before every test; the location permissions are granted so
        // that HomeActivity can request updates.
        AppDriver.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void moveTo(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(fixTime += 11000); // past the 10 s the tracker asks for between updates
        // Elapsed-realtime is given in nanoseconds from the same millisecond clock; for example,
        // 11000 ms becomes 11,000,000,000 ns.
        location.setElapsedRealtimeNanos(fixTime * 1000000);
        // The shadow LocationManager passes this fix to the listeners that the app registered.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the app's clock on until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        // At most 600 rounds of 100 ms of looper time, which is 60 s of app time. The 20 ms real
        // sleep gives background network threads time to post their results to the main looper.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is evaluated once more here, so the test fails with the awaited item named
        // in the message rather than by returning silently.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Home started where the user stands, with the zones near it on the map. */
    public static HomeActivity home(JsonObject profile, LatLng at) {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver.logIn(context, profile);
        // A fix is simulated before the activity is built, and again once the zones have loaded.
        // The second fix is 11 s later, and the wait on currentLatitude below depends on it.
        moveTo(at);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // mZoneClusterManager stays null until the zones are loaded onto the map, so its presence
        // is taken as the ready signal.
        until("the zones", () -> map(home).mZoneClusterManager != null);
        moveTo(at);
        until("the position", () -> !Prefs.with(context).getString("currentLatitude", "").isEmpty());
        return home;
    }

    public static LatLng camera(HomeActivity home) {
        return map(home).getMap().getCameraPosition().target;
    }

    /**
     * Relies on mapsFragment being a ClusteringFragment; any other type throws ClassCastException.
     */
    private static ClusteringFragment map(HomeActivity home) {
        return (ClusteringFragment) home.mapsFragment;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> kept(GoogleMap map, String name) {
        try {
            Field field = GoogleMap.class.getDeclaredField(name);
            field.setAccessible(true);
            return (List<T>) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the last marker whose latitude and longitude differences sum to less than 1e-5
     * degrees, or null. A marker 0.00001 degrees away in latitude alone does not match, because
     * 1e-5 is not less than 1e-5.
     */
    private static Marker marker(GoogleMap map, LatLng at) {
        Marker marker = null;
        for (Marker m : ZoneJobsTest.<Marker>kept(map, "markers"))
            if (Math.abs(m.getPosition().latitude - at.latitude) + Math.abs(m.getPosition().longitude - at.longitude) < 1e-5) marker = m;
        return marker;
    }

    /** Taps the map where a marker stands at this position. */
    public static void tapMarker(HomeActivity home, LatLng at) {
        GoogleMap map = map(home).getMap();
        // Markers are rendered asynchronously by the cluster manager, so the tap waits until one
        // exists at the target position.
        until("a marker", () -> marker(map, at) != null);
        Point p = map.getProjection().toScreenLocation(at);
        View view = map(home).getChildFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap. The tap lands 10 pixels above
        // the projected position; idle() then runs the click handlers the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View dialog(HomeActivity home, String tag) {
        // The dialog fragment is added asynchronously, so its tag is polled before its view is
        // read.
        until(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the zone's marker and Enter in its detail. */
    private void enter(HomeActivity home, String zoneId) {
        // The Enter button has to be visible. The zone counts as joined only when the inZone pref
        // is set and activeCircle exists, and activeCircle's tag must then be the chosen zone.
        tapMarker(home, zone(zoneId));
        View detail = dialog(home, "zoneDetailFragment");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btEnterZone).getVisibility());
        detail.findViewById(R.id.btEnterZone).performClick();
        until("the zone joined", () -> Prefs.with(context).getBoolean("inZone", false) && map(home).activeCircle != null);
        assertEquals(zoneId, ((Zone) map(home).activeCircle.getTag())._id);
    }

    private static int usersIn(String zoneId, JsonObject asker) {
        // zoneId is sent as a JSON array with one id, for example ["<id>"]. The count is read from
        // data[0].totalUsers.
        return AppDriver.call("getUserCountInZone", asker.get("accessToken").getAsString(), "zoneId", "[\"" + zoneId + "\"]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("totalUsers").getAsInt();
    }

    private static String exitMessage() {
        // Reads android.R.id.message from the most recent showing dialog, which is where an
        // AlertDialog keeps its message text.
        until("the exit message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean markerOf(HomeActivity home, JsonObject user) {
        // Scans the user cluster items by _id. mClusterManager must already exist, which is why
        // callers first wait for it.
        for (MarkerDetail item : map(home).mClusterManager.getAlgorithm().getItems())
            if (item._id.equals(user.get("_id").getAsString())) return true;
        return false;
    }

    private static LatLng zone(String id) {
        return id.equals(HYDE_PARK) ? new LatLng(-33.8731, 151.2111) : new LatLng(-33.8732, 151.2067);
    }

    @Test
    public void mapShowsMePlusNearZonesAndAZoneMarkerOpensItsDetailWhoseEnterJoins() {
        JsonObject other = AppDriver.newUser("Bob", "MALE", "FEMALE");
        // Bob goes into Hyde Park through the analytics call before the count is read, so before
        // already includes him.
        AppDriver.call("getZoneAnalytics", other.get("accessToken").getAsString(), "zoneId", HYDE_PARK);
        int before = usersIn(HYDE_PARK, other); // users of earlier tests stay on the server
        HomeActivity home = home(AppDriver.newUser("Ann", "FEMALE", "MALE"), IN_HYDE_PARK);
        GoogleMap map = map(home).getMap();

        boolean me = false;
        // The user's own marker is a MarkerDetail of type 2 at exactly the position of the fix.
        for (Marker m : ZoneJobsTest.<Marker>kept(map, "markers"))
            me |= m.getTag() instanceof MarkerDetail && ((MarkerDetail) m.getTag()).type == 2 && m.getPosition().equals(IN_HYDE_PARK);
        assertTrue(me);
        List<Circle> circles = kept(map, "circles");
        assertEquals(5, circles.size()); // Sydney's zones; Melbourne's is too far
        for (Circle c : circles)
            if (((Zone) c.getTag())._id.equals(HYDE_PARK)) assertEquals(400, c.getRadius(), 0.01);
        assertEquals(5, map(home).mZoneClusterManager.getAlgorithm().getItems().size());

        tapMarker(home, zone(HYDE_PARK));
        View detail = dialog(home, "zoneDetailFragment");
        // The text depends on the count: 1 gives "1 Active user", while 0 or 3 give "0 Active
        // users" or "3 Active users".
        until("the user count", () -> text(detail, R.id.tvActiveUsers).equals(before == 1 ? "1 Active user" : before + " Active users"));
        assertEquals("Hyde Park", text(detail, R.id.zoneName));
        assertEquals("Sydney CBD", text(detail, R.id.tvLocation));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btEnterZone).getVisibility());

        detail.findViewById(R.id.btEnterZone).performClick();
        until("the zone joined", () -> Prefs.with(context).getBoolean("inZone", false));
        assertEquals(HYDE_PARK, Prefs.with(context).getString("zoneId", ""));
        View page = map(home).getView();
        assertEquals("1", text(page, R.id.tvExistingUsersCount));
        assertEquals("You are currently in the Hyde Park zone", text(page, R.id.tvEnteredZone));
        until("Bob's marker", () -> map(home).mClusterManager != null && markerOf(home, other));
        // Ann's entry raises the server total by exactly one.
        assertEquals(before + 1, usersIn(HYDE_PARK, other));
    }

    @Test
    public void inOverlappingZonesTheUserChoosesOneAndWalkingIntoAnotherLeavesIt() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        int before = usersIn(TOWN_HALL, ann);
        HomeActivity home = home(ann, IN_BOTH);
        // Both zones around IN_BOTH must be stored in the intersectingZoneList pref before one of
        // them is chosen.
        until("both zones kept", () -> Prefs.with(context).getObjectList("intersectingZoneList", Zone[].class).size() == 2);
        enter(home, TOWN_HALL);
        assertEquals(TOWN_HALL, Prefs.with(context).getString("zoneId", ""));
        assertEquals(before + 1, usersIn(TOWN_HALL, ann));

        // This fix is inside Hyde Park only, so the user leaves Town Hall, and the server count
        // drops back to its value from before the entry.
        moveTo(IN_HYDE_PARK);
        assertEquals("You have exited from the Town Hall zone", exitMessage());
        until("the server told", () -> usersIn(TOWN_HALL, ann) == before);
        // The user now stands in Hyde Park without entering it: zoneId changes but inZone stays
        // false. Because the default passed here is true, a missing key also fails the assertion.
        until("the zone stood in, not entered", () -> Prefs.with(context).getString("zoneId", "").equals(HYDE_PARK));
        assertFalse(Prefs.with(context).getBoolean("inZone", true));
    }

    /**
     * Returns null until the zone's cluster item exists, which lets callers poll for it; otherwise
     * returns the count the item carries.
     */
    private static Integer zoneUsers(HomeActivity home, String zoneId) {
        for (MarkerDetail item : map(home).mZoneClusterManager.getAlgorithm().getItems())
            if (item.isZone && item._id.equals(zoneId)) return item.totalUsers;
        return null;
    }

    @Test
    public void reloadedZonesShowTheirFreshCounts() {
        HomeActivity home = home(AppDriver.newUser("Ann", "FEMALE", "MALE"), IN_HYDE_PARK);
        until("Hyde Park's marker", () -> zoneUsers(home, HYDE_PARK) != null);
        int before = zoneUsers(home, HYDE_PARK);
        // A second user joins Hyde Park on the server, and the my-location control then reloads
        // the zones, so the count shown should rise by one.
        AppDriver.call("getZoneAnalytics", token(AppDriver.newUser("Bob", "MALE", "FEMALE")), "zoneId", HYDE_PARK);
        home.findViewById(R.id.ivMyLocation).performClick();
        until("the fresh count", () -> Integer.valueOf(before + 1).equals(zoneUsers(home, HYDE_PARK)));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void overlappingZoneRowsTellTheDistanceInMiles() {
        // The activity is created but not set up; it is used only as a Context for the prefs and
        // the adapter.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        Prefs.with(home).save("currentLatitude", "-33.0");
        Prefs.with(home).save("currentLogitude", "151.0");
        Zone zone = new Zone();
        zone.lat = -34.0;
        zone._long = 151.0;
        RecyclerView.Adapter adapter = new IntersectingZonesAdapter(new ArrayList<>(List.of(zone)), new ArrayList<>(), home);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(home), 0);
        adapter.bindViewHolder(holder, 0);
        // The points are one degree of latitude apart, which on a sphere of radius 6371 km is
        // about 111.19 km, or 69.09 miles, shown with two decimals.
        assertEquals("69.09 Miles", text(holder.itemView, R.id.tvDistance));
    }

    @Test
    public void walkingOutOfAllZonesOrTheExitControlLeavesTheZone() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        int before = usersIn(HYDE_PARK, ann);
        HomeActivity home = home(ann, IN_HYDE_PARK);
        enter(home, HYDE_PARK);
        moveTo(OUTSIDE);
        assertEquals("You have exited from the Hyde Park zone", exitMessage());
        // The exit dialog is dismissed so that a later exitMessage does not find it still showing.
        ShadowDialog.getLatestDialog().dismiss();
        until("the server told", () -> usersIn(HYDE_PARK, ann) == before);

        moveTo(IN_HYDE_PARK);
        // After returning, the zone must first be detected again, because enter needs its marker
        // and its Enter button.
        until("the zone again", () -> Prefs.with(context).getString("zoneId", "").equals(HYDE_PARK));
        enter(home, HYDE_PARK);
        View page = map(home).getView();
        page.findViewById(R.id.ivExitZone).performClick();
        until("the zone left", () -> !Prefs.with(context).getBoolean("inZone", true));
        // Leaving with the exit control hides the user count and brings the server total back to
        // its starting value.
        assertEquals(View.GONE, page.findViewById(R.id.tvExistingUsersCount).getVisibility());
        assertEquals(before, usersIn(HYDE_PARK, ann));
    }

    @Test
    public void zonePeopleShowInTheGridAndOnTheMapAndFollowTheirEnteringLeavingAndHiding() {
        // men interested in men: no one left in the zone by other tests shows to them
        JsonObject dan = AppDriver.newUser("Dan", "MALE", "MALE"), eve = AppDriver.newUser("Eve", "MALE", "MALE");
        AppDriver.call("getZoneAnalytics", token(dan), "zoneId", HYDE_PARK);
        HomeActivity home = home(AppDriver.newUser("Cal", "MALE", "MALE"), IN_HYDE_PARK);
        enter(home, HYDE_PARK);
        View page = map(home).getView();
        until("Dan's marker", () -> map(home).mClusterManager != null && markerOf(home, dan));
        assertEquals("1", text(page, R.id.tvExistingUsersCount));

        page.findViewById(R.id.tvExistingUsersCount).performClick();
        View grid = dialog(home, "zoneActiveUsers");
        // The title reads "<zone> · N user" or "users", and it updates while the grid is open.
        assertEquals("Hyde Park \u00b7 1 user", text(grid, R.id.toolbarTitle));
        AppDriver.call("getZoneAnalytics", token(eve), "zoneId", HYDE_PARK);
        until("Eve in the grid", () -> text(grid, R.id.toolbarTitle).equals("Hyde Park \u00b7 2 users"));
        assertEquals("2", text(page, R.id.tvExistingUsersCount));
        // Dan leaves on the server; the grid title, the page count and his map marker must all
        // follow.
        AppDriver.call("exitZone", token(dan), "zoneId", HYDE_PARK);
        until("Dan gone", () -> text(grid, R.id.toolbarTitle).equals("Hyde Park \u00b7 1 user") && !markerOf(home, dan));
        assertEquals("1", text(page, R.id.tvExistingUsersCount));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("zoneActiveUsers")).dismiss();

        until("Eve's marker", () -> markerOf(home, eve));
        // Hiding removes Eve's marker, but the page count stays 1.
        AppDriver.call("updateProfileInfo", token(eve), "updateHideLocation", "true", "deviceType", "ANDROID");
        until("Eve hidden", () -> !markerOf(home, eve));
        assertEquals("1", text(page, R.id.tvExistingUsersCount));
        AppDriver.call("updateProfileInfo", token(eve), "updateHideLocation", "false", "deviceType", "ANDROID");
        until("Eve shown", () -> markerOf(home, eve));
        // Once Eve is shown again, a tap at the zone's position opens a user profile dialog
        // instead of the zone detail.
        tapMarker(home, zone(HYDE_PARK));
        dialog(home, "userProfileDialog");
    }

    @Test
    public void theMapTellsWhenLocationOrNetworkIsOffAndRetriesOnATap() {
        LocationManager gps = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is disabled before the activity starts, so the map shows the no-network/GPS banner
        // with the location message.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppDriver.logIn(context, AppDriver.newUser("Ann", "FEMALE", "MALE"));
        moveTo(IN_HYDE_PARK);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = map(home).getView();
        until("the banner", () -> page.findViewById(R.id.noNetGps).getVisibility() == View.VISIBLE);
        assertEquals("Location is off. Turn on GPS and tap to refresh.", text(page, R.id.tvError));

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Tapping the banner retries; with GPS back on, the banner goes and the zones load.
        page.findViewById(R.id.rvError).performClick();
        until("the zones", () -> page.findViewById(R.id.noNetGps).getVisibility() == View.GONE && map(home).mZoneClusterManager != null);

        // With no active network, a tap on my-location shows the banner at once, which is why no
        // wait is needed before the check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.ivMyLocation).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noNetGps).getVisibility());
        assertEquals("No internet connection. Please connect to the internet and tap to refresh.", text(page, R.id.tvError));
    }

    @Test
    public void hidingMyLocationIsToldToTheOthersInTheZone() {
        JsonObject hal = AppDriver.newUser("Hal", "FEMALE", "FEMALE"), gus = AppDriver.newUser("Gus", "FEMALE", "FEMALE");
        AppDriver.call("getZoneAnalytics", token(hal), "zoneId", HYDE_PARK);
        HomeActivity home = home(gus, IN_HYDE_PARK);
        enter(home, HYDE_PARK);
        View hide = map(home).getView().findViewById(R.id.ivHideLocation);
        hide.performClick();
        until("hidden", () -> "Location Hidden".equals(ShadowToast.getTextOfLatestToast()));
        // The hidden flag is saved locally in the loginData profile and is also reported to other
        // users through their zone analytics.
        assertTrue(Prefs.with(context).getObject("loginData", Profile.class).hideLocation);
        assertTrue(seenBy(hal, gus).get("hideLocation").getAsBoolean());
        hide.performClick();
        until("shown", () -> "Location Unhidden".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(seenBy(hal, gus).get("hideLocation").getAsBoolean());
    }

    /** The user as the other one in the zone gets them. */
    private static JsonObject seenBy(JsonObject other, JsonObject user) {
        // Finds the user in the userData list that other's analytics call returns. The _id
        // elements are compared by value, and the test fails if the user is not listed.
        for (JsonElement u : AppDriver.call("getZoneAnalytics", token(other), "zoneId", HYDE_PARK).getAsJsonObject("data").getAsJsonArray("userData"))
            if (u.getAsJsonObject().get("_id").equals(user.get("_id"))) return u.getAsJsonObject();
        throw new AssertionError("not in the zone");
    }
}
