// Stand-in for Google Play services Maps' Marker (com.google.android.gms.maps.model), not served by any open registry.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final String id;
    // The map's marker list; remove() drops this marker from it.
    private final List<Marker> owner;
    public final MarkerOptions options;
    public boolean infoWindowShown=false;

    public Marker(String id, MarkerOptions options, List<Marker> owner)
    {
        this.id=id;
        this.options=options;
        this.owner=owner;
    }

    public String getId()
    {
        return id;
    }

    public void showInfoWindow()
    {
        infoWindowShown=true;
    }

    public void remove()
    {
        owner.remove(this);
    }
}
