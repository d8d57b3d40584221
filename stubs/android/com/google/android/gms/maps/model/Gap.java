// Stand-in for Google Maps' Gap: a stroke-pattern gap of a length in pixels; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
    }
}
