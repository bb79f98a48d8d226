// Stand-in for Google Play services maps (CameraUpdateFactory): the real library needs Google Play
// services on the device, which no host here has. Only what the project calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** The view size and padding only matter for a real map's zoom; the stand-in keeps the bounds. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds);
    }
}
