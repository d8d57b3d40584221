// Stand-in for Google Maps' CameraUpdate: a camera move, worked out against the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(int width, int height, float density);
}
