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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    private static final String HYDE_PARK = "5b1f00000000000000000002", TOWN_HALL = "5b1f00000000000000000003";
    private static final LatLng IN_HYDE_PARK = new LatLng(-33.8735, 151.2111), IN_BOTH = new LatLng(-33.87315, 151.2089),
            IN_TOWN_HALL = new LatLng(-33.8732, 151.2060), BONDI = new LatLng(-33.8908, 151.2743);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void moveTo(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(System.currentTimeMillis());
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

    private static LatLng zone(String id) {
        return id.equals(HYDE_PARK) ? new LatLng(-33.8731, 151.2111) : new LatLng(-33.8732, 151.2067);
    }

    @Test
    public void mapShowsMePlusNearZonesAndAZoneMarkerOpensItsDetailWhoseEnterJoins() {
        JsonObject other = AppDriver.newUser("Bob", "MALE", "FEMALE");
        AppDriver.call("getZoneAnalytics", other.get("accessToken").getAsString(), "zoneId", HYDE_PARK);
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
        until("the user count", () -> text(detail, R.id.tvActiveUsers).equals("1 Active user"));
        assertEquals("Hyde Park", text(detail, R.id.zoneName));
        assertEquals("Sydney CBD", text(detail, R.id.tvLocation));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btEnterZone).getVisibility());

        detail.findViewById(R.id.btEnterZone).performClick();
        until("the zone joined", () -> Prefs.with(context).getBoolean("inZone", false));
        assertEquals(HYDE_PARK, Prefs.with(context).getString("zoneId", ""));
        View page = map(home).getView();
        assertEquals("1", text(page, R.id.tvExistingUsersCount));
        assertEquals("You are currently in the Hyde Park zone", text(page, R.id.tvEnteredZone));
        assertEquals(2, AppDriver.call("getUserCountInZone", other.get("accessToken").getAsString(), "zoneId", "[\"" + HYDE_PARK + "\"]").getAsJsonArray("data").get(0).getAsJsonObject().get("totalUsers").getAsInt());
    }
}
