package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (not the real library): what a new marker is made of.
 */
public final class MarkerOptions {

    LatLng position;
    float anchorU;
    float anchorV;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
