// Stand-in for Google Play services maps (Marker): the real library needs Google Play services on
// the device, which no host here has. Keeps its options so tests can read them back.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /** Stand-in only: GoogleMap.addMarker makes the markers. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** Stand-in only (the real Marker has no getter for it): the icon it was drawn with. */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
