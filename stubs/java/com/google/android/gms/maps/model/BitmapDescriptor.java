// Stand-in for Google Play services maps (BitmapDescriptor): the real library needs Google Play
// services on the device, which no host here has. Keeps the resource id so tests can read it back.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only (the real descriptor is opaque): the drawable resource it was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
