// Stand-in for Google Play services Maps' UiSettings (com.google.android.gms.maps), not served by any open registry.
package com.google.android.gms.maps;

public class UiSettings {

    public boolean mapToolbarEnabled=true;
    public boolean zoomGesturesEnabled=true;
    public boolean scrollGesturesEnabled=true;

    public boolean isMapToolbarEnabled()
    {
        return mapToolbarEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled)
    {
        zoomGesturesEnabled=enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled)
    {
        scrollGesturesEnabled=enabled;
    }
}
