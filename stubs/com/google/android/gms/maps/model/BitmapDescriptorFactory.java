// Stand-in for Google Play services Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model), not served by any open registry.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker()
    {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image)
    {
        return new BitmapDescriptor(image);
    }
}
