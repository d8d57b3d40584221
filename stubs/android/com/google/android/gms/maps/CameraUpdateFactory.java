// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a point and zoom, or to fit bounds in the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(int width, int height, float density) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(int width, int height, float density) {
                if (width == 0 || height == 0)
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                double[] sw = Projection.world(bounds.southwest), ne = Projection.world(bounds.northeast);
                double dx = ne[0] - sw[0] < 0 ? ne[0] - sw[0] + 1 : ne[0] - sw[0], dy = sw[1] - ne[1];
                double scale = Math.min((width - 2 * padding) / dx, (height - 2 * padding) / dy) / (256 * density);
                // Zoom is not capped here, so bounds of a single point give dy of zero and an
                // infinite zoom; Google Maps instead zooms to its maximum level.
                return new CameraPosition(Projection.toLatLng(sw[0] + dx / 2, ne[1] + dy / 2), (float) (Math.log(scale) / Math.log(2)));
            }
        };
    }
}
