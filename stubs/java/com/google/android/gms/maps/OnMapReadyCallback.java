// Stand-in for Google Play services maps (OnMapReadyCallback): the real library needs Google Play
// services on the device, which no host here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
