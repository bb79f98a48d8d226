// Stand-in for Google Play services maps (CameraUpdate): the real library needs Google Play
// services on the device, which no host here has. Holds the bounds the camera is moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
