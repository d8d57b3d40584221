// Stand-in for Google Maps' PatternItem: one element of a stroke pattern (Dash, Dot or Gap); nothing is drawn.
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
