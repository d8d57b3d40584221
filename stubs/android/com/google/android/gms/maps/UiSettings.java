// Stand-in for Google Maps' UiSettings: the map draws no toolbar and takes taps only (no rotate gesture), so these settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
