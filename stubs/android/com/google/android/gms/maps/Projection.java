// Stand-in for Google Maps' Projection: Web Mercator between LatLng and map view pixels (256 dp world at zoom 0) for one camera position.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double x0, y0, scale;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height, float density) {
        double[] target = world(camera.target);
        x0 = target[0];
        y0 = target[1];
        scale = 256 * density * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double[] w = world(location);
        return new Point((int) Math.round((w[0] - x0) * scale + width / 2.0), (int) Math.round((w[1] - y0) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return toLatLng(x0 + (point.x - width / 2.0) / scale, y0 + (point.y - height / 2.0) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
    }

    /** World coordinates in [0, 1]: x east from longitude -180, y south from the top of the map. */
    static double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    static LatLng toLatLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
