/*
 * Reports device locations through a callback, either once or continuously. The constructor reads
 * once whether the network and GPS providers are enabled, and reports an error when neither is.
 * get_current_location and Start_trace_location share one listener field: each removes the
 * previous listener, makes a new one and sets the iscurrent and trace_start flags. The listener
 * reads those flags to pick which callback to fire and whether to stop updates. distance is a
 * separate great-circle calculation in meters.
 */
package com.garrirel.pia_framework.GPS;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_GPS_CallBack;

public class PIA_GPS_Location {

    private static final String TAG = "PIA_GPS";

    private final Context context;
    private final boolean isGPSEnabled; //GPS狀態
    private final boolean isNetworkEnabled; //網路狀態
    /**
     * True while a one-shot request is pending; the listener then reports through
     * PIA_GPS_Get_Current_Location and stops.
     */
    private Boolean iscurrent = false;
    /**
     * True between Start_trace_location and Stop_trace_location; a fix arriving while it is false
     * stops updates.
     */
    private Boolean trace_start = false;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 10000;

    private LocationManager locationManager;
    private gps_listener listener;
    private PIA_GPS_CallBack callback;

    public PIA_GPS_Location(Context c,PIA_GPS_CallBack CB){
        this.context=c;
        this.callback= CB;
        // The manager comes from PIA_init.context, while c is used only for permission checks and,
        // cast to Activity, for permission requests.
        locationManager = (LocationManager) PIA_init.context
                .getSystemService(Context.LOCATION_SERVICE);
        // 取得GPS狀態
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 取得網路狀態
        isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Provider states are read only here, so a provider enabled later is not seen by this
        // instance.
        if (!isNetworkEnabled && !isGPSEnabled) {
            if(this.callback!=null){this.callback.PIA_GPS_Error();}
        }
    }

    public void get_current_location(){
        // Only one listener is kept, so the one still registered is removed first.
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        listener = new gps_listener(this.callback);
        this.iscurrent = true;
        // Permission counts as missing only when both fine and coarse are denied; then fine
        // location is requested with code 0, an error is reported and no update starts, so the
        // caller must try again after the grant.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            this.callback.PIA_GPS_Error();
        } else {
            // The network provider is preferred and GPS used only when network is off; with both
            // off nothing is requested and no location callback follows.
            if (isNetworkEnabled) {
                // The null Looper makes the single fix arrive on the calling thread's looper.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener,null);
            }else if (isGPSEnabled){
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener,null);
            }
        }
    }

    public void Start_trace_location(){
        // Only one listener is kept, so the one still registered is removed first.
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        listener = new gps_listener(this.callback);
        this.iscurrent=false;
        this.trace_start=true;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            this.callback.PIA_GPS_Error();
        } else {
            if (isNetworkEnabled) {
                // Updates come at most every 10000 ms, with a minimum distance of 0 so movement
                // never filters them.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES , listener);
            }else if (isGPSEnabled){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES , listener);
            }
        }
    }

    public  void Stop_trace_location(){
        // Without permission this requests it and reports an error, leaving the flags and the
        // registered listener as they were.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
            this.callback.PIA_GPS_Error();
        } else {
            this.trace_start=false;
            if(listener != null) {
                locationManager.removeUpdates(listener);
            }
            listener = null;
        }
    }

    class gps_listener implements LocationListener {
        PIA_GPS_CallBack callback;

        public gps_listener(PIA_GPS_CallBack CB){
            this.callback=CB;
        }
        @Override
        public void onLocationChanged(Location location) {
            double lat=location.getLatitude();
            double lon=location.getLongitude();
            if (this.callback != null) {
                // A one-shot fix is reported once, then Stop_trace_location clears trace_start and
                // removes the listener.
                if (iscurrent){
                    callback.PIA_GPS_Get_Current_Location(lat,lon);
                    iscurrent=false;
                    Stop_trace_location();
                } else {
                    // When tracing is off, updates are removed first, yet the fix that just
                    // arrived is still reported.
                    if (!trace_start){Stop_trace_location();}
                    callback.PIA_GPS_GetLocation(lat, lon);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

    }

    /**
     * Haversine distance in meters; a null argument throws on unboxing. Example: (0,0) to (0,1)
     * gives longitudeArc 0.0174533, sin of half is 0.0087265, and asin of that times 2 ×
     * 6372797.56 is about 111226 m.
     */
    public Double distance(Double from_latitude, Double from_longitude, Double to_latitude, Double to_longitude) {
        // Equals pi divided by 180.
        Double DEG_TO_RAD = 0.017453292519943295; // 角度轉為弧度
        Double EARTH_RADIUS_IN_METERS = 6372797.560856; // 地球半徑公尺

        Double latitudeArc = (from_latitude - to_latitude) * DEG_TO_RAD;
        Double longitudeArc = (from_longitude - to_longitude) * DEG_TO_RAD;
        Double latitudeH = Math.sin(latitudeArc * 0.5);
        latitudeH *= latitudeH;
        Double lontitudeH = Math.sin(longitudeArc * 0.5);
        lontitudeH *= lontitudeH;
        // The cosine product shrinks the longitude term away from the equator, where meridians
        // converge.
        Double tmp = Math.cos(from_latitude * DEG_TO_RAD) * Math.cos(to_latitude * DEG_TO_RAD);
        return EARTH_RADIUS_IN_METERS * 2.0 * Math.asin(Math.sqrt(latitudeH + tmp * lontitudeH));
    }
}
