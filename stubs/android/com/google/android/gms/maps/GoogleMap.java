// Stand-in for Google Maps' GoogleMap: keeps its markers, circles and camera (zoom 2 to 21); a tap on its view clicks the topmost visible marker within a 48 dp target above its point, else the topmost clickable circle around the tapped point. Nothing is drawn.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final View view;
    private final GestureDetector taps;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnMarkerClickListener markerClickListener;
    private OnCircleClickListener circleClickListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(View view) {
        this.view = view;
        taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /** The map view's own touch handling, so touch listeners the app sets on it don't replace it. */
    boolean onTouchEvent(MotionEvent event) {
        return taps.onTouchEvent(event);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        float half = 24 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (marker.isVisible() && Math.abs(x - p.x) <= half && y <= p.y && y >= p.y - 2 * half) {
                // With no listener, or a listener that returns false, only the camera centres on
                // the marker; the SDK would also open the marker's info window.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
                return;
            }
        }
        LatLng at = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        float[] distance = new float[1];
        for (int i = circles.size() - 1; i >= 0; i--) {
            Circle circle = circles.get(i);
            Location.distanceBetween(at.latitude, at.longitude, circle.getCenter().latitude, circle.getCenter().longitude, distance);
            if (circle.isClickable() && distance[0] <= circle.getRadius()) {
                if (circleClickListener != null) circleClickListener.onCircleClick(circle);
                return;
            }
        }
    }

    /** Only the normal map type exists here; nothing is drawn. */
    public void setMapType(int type) {
    }

    /** There are no indoor maps here. */
    public void setIndoorEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        // This is fixed at 21 here; the SDK's maximum depends on the map type and the camera's
        // location.
        return MAX_ZOOM;
    }

    /** The camera is at the new position at once; the idle listener hears of it on the main looper. */
    public void animateCamera(CameraUpdate update) {
        CameraPosition next = update.apply(view.getWidth(), view.getHeight(), density());
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Markers show no info window here, so there is nothing to click. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
