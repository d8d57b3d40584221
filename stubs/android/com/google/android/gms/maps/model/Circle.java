// Stand-in for Google Maps' Circle: kept by the map it was added to; a tap inside a clickable one reaches the map's circle click listener. Nothing is drawn, so colours, widths and patterns are not kept.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

public final class Circle {
    private final Collection<Circle> map;
    private final LatLng center;
    private final double radius;
    private boolean clickable;
    private Object tag;

    /** Made by the map, which passes the collection that holds its circles. */
    public Circle(CircleOptions options, Collection<Circle> map) {
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setStrokeColor(int color) {
    }

    public void setStrokeWidth(float width) {
    }

    public void setFillColor(int color) {
    }

    public void setStrokePattern(List<PatternItem> pattern) {
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
