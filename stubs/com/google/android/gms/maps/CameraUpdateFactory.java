// Stand-in for Google Play services Maps' CameraUpdateFactory (com.google.android.gms.maps), not served by any open registry.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng)
    {
        return new CameraUpdate(latLng);
    }
}
