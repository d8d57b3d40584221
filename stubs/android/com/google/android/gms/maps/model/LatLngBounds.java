// Stand-in for Google Maps' LatLngBounds: a latitude/longitude rectangle (it may cross the antimeridian) and its Builder.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng p) {
        double w = southwest.longitude, e = northeast.longitude;
        return southwest.latitude <= p.latitude && p.latitude <= northeast.latitude
                && (w <= e ? w <= p.longitude && p.longitude <= e : w <= p.longitude || p.longitude <= e);
    }

    public static final class Builder {
        private double south = 90, west = 180, north = -90, east = -180;

        public Builder include(LatLng p) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            // Longitudes are a plain minimum and maximum, so built bounds never cross the
            // antimeridian; the SDK's builder instead extends the bounds the narrower way round.
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
