// Stand-in for Google Play services Maps' GoogleMapOptions (com.google.android.gms.maps), not served by any open registry.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMapOptions {

    public boolean liteMode=false;
    public CameraPosition camera;

    public GoogleMapOptions liteMode(boolean enabled)
    {
        liteMode=enabled;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera)
    {
        this.camera=camera;
        return this;
    }
}
