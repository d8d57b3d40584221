// Stand-in for Google Maps' Dash: a stroke-pattern dash of a length in pixels; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
    }
}
