// Stand-in for Google Play services maps (BitmapDescriptorFactory): the real library needs Google
// Play services on the device, which no host here has. Only what the project calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
