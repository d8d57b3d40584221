// Stand-in for Google Maps' BitmapDescriptor: a marker image; nothing is drawn, so the bitmap is not kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
