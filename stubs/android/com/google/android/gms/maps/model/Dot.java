// Stand-in for Google Maps' Dot: a stroke-pattern dot; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
