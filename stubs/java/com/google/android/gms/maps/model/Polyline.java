// Stand-in for Google Play services maps (Polyline): the real library needs Google Play services on
// the device, which no host here has. Keeps its options so tests can read them back.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;

    /** Stand-in only: GoogleMap.addPolyline makes the polylines. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }
}
