// Stand-in for Google Play services Maps' MarkerOptions (com.google.android.gms.maps.model), not served by any open registry.
package com.google.android.gms.maps.model;

/**
 * Stores each setting in a public field for the map stub to read; each setter only stores and
 * returns this.
 */
public class MarkerOptions {

    public LatLng position;
    public BitmapDescriptor icon;
    public String title;
    public String snippet;
    public boolean draggable;
    public float anchorU=0.5f;
    public float anchorV=1f;

    public MarkerOptions position(LatLng position)
    {
        this.position=position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        this.icon=icon;
        return this;
    }

    public MarkerOptions title(String title)
    {
        this.title=title;
        return this;
    }

    public MarkerOptions snippet(String snippet)
    {
        this.snippet=snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable)
    {
        this.draggable=draggable;
        return this;
    }

    public MarkerOptions anchor(float u, float v)
    {
        anchorU=u;
        anchorV=v;
        return this;
    }
}
