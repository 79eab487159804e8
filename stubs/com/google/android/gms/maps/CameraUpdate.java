// Stand-in for Google Play services Maps' CameraUpdate (com.google.android.gms.maps), not served by any open registry.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target)
    {
        this.target=target;
    }
}
