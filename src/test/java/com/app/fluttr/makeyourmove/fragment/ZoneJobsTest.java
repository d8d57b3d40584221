package com.app.fluttr.makeyourmove.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.AppDriver;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    static {
        // Android reports this VM name; Retrofit then answers on the main thread as on a device
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static final String HYDE_PARK = "5b1f00000000000000000002", TOWN_HALL = "5b1f00000000000000000003";
    private static final LatLng IN_HYDE_PARK = new LatLng(-33.8735, 151.2111), IN_BOTH = new LatLng(-33.87315, 151.2089),
            IN_TOWN_HALL = new LatLng(-33.8732, 151.2060), OUTSIDE = new LatLng(-33.8850, 151.2111);
    private final Context context = RuntimeEnvironment.getApplication();
    private long fixTime = System.currentTimeMillis();

    @Before
    public void setUp() {
        AppDriver.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void moveTo(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(fixTime += 11000); // past the 10 s the tracker asks for between updates
        location.setElapsedRealtimeNanos(fixTime * 1000000);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the app's clock on until the condition holds. */
    private static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Home started where the user stands, with the zones near it on the map. */
    private HomeActivity home(JsonObject profile, LatLng at) {
        AppDriver.logIn(context, profile);
        moveTo(at);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until("the zones", () -> map(home).mClusterManager1 != null);
        moveTo(at);
        until("the position", () -> !Prefs.with(context).getString("currentLatitude", "").isEmpty());
        return home;
    }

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

    private static Marker marker(GoogleMap map, LatLng at) {
        Marker marker = null;
        for (Marker m : ZoneJobsTest.<Marker>kept(map, "markers"))
            if (m.getPosition().equals(at)) marker = m;
        return marker;
    }

    /** Taps the map where a marker stands at this position. */
    private static void tapMarker(HomeActivity home, LatLng at) {
        GoogleMap map = map(home).getMap();
        until("a marker", () -> marker(map, at) != null);
        Point p = map.getProjection().toScreenLocation(at);
        View view = map(home).getChildFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog(HomeActivity home, String tag) {
        until(tag, () -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the zone's marker and Enter in its detail. */
    private void enter(HomeActivity home, String zoneId) {
        tapMarker(home, zone(zoneId));
        View detail = dialog(home, "zoneDetailFragment");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btEnterZone).getVisibility());
        detail.findViewById(R.id.btEnterZone).performClick();
        until("the zone joined", () -> Prefs.with(context).getBoolean("inZone", false) && map(home).activeCircle != null);
        assertEquals(zoneId, ((Zone) map(home).activeCircle.getTag())._id);
    }

    private static int usersIn(String zoneId, JsonObject asker) {
        return AppDriver.call("getUserCountInZone", asker.get("accessToken").getAsString(), "zoneId", "[\"" + zoneId + "\"]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("totalUsers").getAsInt();
    }

    private static String exitMessage() {
        until("the exit message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static LatLng zone(String id) {
        return id.equals(HYDE_PARK) ? new LatLng(-33.8731, 151.2111) : new LatLng(-33.8732, 151.2067);
    }

    @Test
    public void mapShowsMePlusNearZonesAndAZoneMarkerOpensItsDetailWhoseEnterJoins() {
        JsonObject other = AppDriver.newUser("Bob", "MALE", "FEMALE");
        AppDriver.call("getZoneAnalytics", other.get("accessToken").getAsString(), "zoneId", HYDE_PARK);
        int before = usersIn(HYDE_PARK, other); // users of earlier tests stay on the server
        HomeActivity home = home(AppDriver.newUser("Ann", "FEMALE", "MALE"), IN_HYDE_PARK);
        GoogleMap map = map(home).getMap();

        boolean me = false;
        for (Marker m : ZoneJobsTest.<Marker>kept(map, "markers"))
            me |= m.getTag() instanceof MarkerDetail && ((MarkerDetail) m.getTag()).type == 2 && m.getPosition().equals(IN_HYDE_PARK);
        assertTrue(me);
        List<Circle> circles = kept(map, "circles");
        assertEquals(5, circles.size()); // Sydney's zones; Melbourne's is too far
        for (Circle c : circles)
            if (((Zone) c.getTag())._id.equals(HYDE_PARK)) assertEquals(400, c.getRadius(), 0.01);
        assertEquals(5, map(home).mClusterManager1.getAlgorithm().getItems().size());

        tapMarker(home, zone(HYDE_PARK));
        View detail = dialog(home, "zoneDetailFragment");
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
        assertEquals(before + 1, usersIn(HYDE_PARK, other));
    }

    @Test
    public void inOverlappingZonesTheUserChoosesOneAndWalkingIntoAnotherLeavesIt() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        int before = usersIn(TOWN_HALL, ann);
        HomeActivity home = home(ann, IN_BOTH);
        until("both zones kept", () -> Prefs.with(context).getObjectList("intersectingZoneList", Zone[].class).size() == 2);
        enter(home, TOWN_HALL);
        assertEquals(TOWN_HALL, Prefs.with(context).getString("zoneId", ""));
        assertEquals(before + 1, usersIn(TOWN_HALL, ann));

        moveTo(IN_HYDE_PARK);
        assertEquals("You have exited from the Town Hall zone", exitMessage());
        until("the server told", () -> usersIn(TOWN_HALL, ann) == before);
        until("the zone stood in, not entered", () -> Prefs.with(context).getString("zoneId", "").equals(HYDE_PARK));
        assertFalse(Prefs.with(context).getBoolean("inZone", true));
    }

    @Test
    public void walkingOutOfAllZonesOrTheExitControlLeavesTheZone() {
        JsonObject ann = AppDriver.newUser("Ann", "FEMALE", "MALE");
        int before = usersIn(HYDE_PARK, ann);
        HomeActivity home = home(ann, IN_HYDE_PARK);
        enter(home, HYDE_PARK);
        moveTo(OUTSIDE);
        assertEquals("You have exited from the Hyde Park zone", exitMessage());
        ShadowDialog.getLatestDialog().dismiss();
        until("the server told", () -> usersIn(HYDE_PARK, ann) == before);

        moveTo(IN_HYDE_PARK);
        until("the zone again", () -> Prefs.with(context).getString("zoneId", "").equals(HYDE_PARK));
        enter(home, HYDE_PARK);
        View page = map(home).getView();
        page.findViewById(R.id.ivExitZone).performClick();
        until("the zone left", () -> !Prefs.with(context).getBoolean("inZone", true));
        assertEquals(View.GONE, page.findViewById(R.id.tvExistingUsersCount).getVisibility());
        assertEquals(before, usersIn(HYDE_PARK, ann));
    }
}
