// Stand-in for Google Play services Maps' BitmapDescriptor (com.google.android.gms.maps.model), not served by any open registry.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    // null for the default pin.
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap)
    {
        this.bitmap=bitmap;
    }
}
