// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms.maps), not served by any open registry.
// Renders nothing; keeps the markers, camera and settings.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, camera and settings in plain fields instead of showing a map; moveCamera changes
 * only the target, keeping zoom, tilt and bearing, or setting them to 0 when no camera was given.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Marker> markers=new ArrayList<>();
    public CameraPosition camera;
    public boolean myLocationEnabled=false;
    public OnMarkerClickListener markerClickListener;
    private final UiSettings uiSettings=new UiSettings();
    private int nextId=0;

    GoogleMap(CameraPosition camera)
    {
        this.camera=camera;
    }

    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker=new Marker("m"+(nextId++),options,markers);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update)
    {
        camera=(camera==null)
                ? new CameraPosition(update.target,0,0,0)
                : new CameraPosition(update.target,camera.zoom,camera.tilt,camera.bearing);
    }

    public void setMyLocationEnabled(boolean enabled)
    {
        myLocationEnabled=enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        markerClickListener=listener;
    }
}
