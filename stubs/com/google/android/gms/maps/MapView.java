// Stand-in for Google Play services Maps' MapView (com.google.android.gms.maps), not served by any open registry.
// An empty FrameLayout holding a GoogleMap; the lifecycle calls do nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context, GoogleMapOptions options)
    {
        super(context);
        map=new GoogleMap(options.camera);
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void onResume()
    {
    }

    public void onDestroy()
    {
    }

    public GoogleMap getMap()
    {
        return map;
    }
}
