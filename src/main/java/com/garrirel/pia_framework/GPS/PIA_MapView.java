/*
 * Hosts a Google MapView inside a RelativeLayout placed by PIA_init.frame with the screen scale.
 * The constructor only sizes the layout; set_region creates the map, so it must be called before
 * any other map method, all of which dereference map. Markers are tracked in two maps, caller id
 * to Marker and Marker id to caller id, so clicks can report the caller id and removal can clear
 * both sides. Text labels from add_text are not tracked, so clear and remove_point leave them on
 * the map.
 */
package com.garrirel.pia_framework.GPS;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_MapView_Callback;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.View.PIA_Image;

import java.util.HashMap;
import java.util.Map;

public class PIA_MapView extends RelativeLayout{
    /**
     * Zoom levels meant for set_region's ratio; the larger the value, the closer the view.
     */
    public static float  radio_word      = 1.0f ;
    public static float  radio_Landmass  = 5.0f ;
    public static float  radio_city      = 10.0f;
    public static float  radio_Streets   = 15.0f;
    public static float  radio_buildings = 20.0f;

    Activity activity;
    private final Boolean liteMode;
    MapView map;
    /**
     * Caller id to marker; adding with an id already present overwrites the entry, while the
     * earlier marker stays on the map.
     */
    Map<String,Marker> markerlist = new HashMap<String,Marker>();
    /**
     * Marker's own id to caller id, the reverse lookup used when a marker is clicked.
     */
    Map<String,String> markerID = new HashMap<>();
    PIA_MapView_Callback callback;


    public PIA_MapView(final Activity a, int x, int y, int width, int height, Boolean liteMode, PIA_MapView_Callback cb) {
        super(a);

        activity=a;
        this.liteMode=liteMode;
        callback=cb;
        float scale = PIA_Screen.ScaleValue();
        this.setLayoutParams(PIA_init.frame(x, y, width, height, scale));
    }

    public UiSettings map_ui_setting(){
        return map.getMap().getUiSettings();
    }


    /**
     * Each call builds a new MapView at the given center, with ratio as zoom and tilt and bearing
     * set to 0.
     */
    public void set_region(Double latitude,Double longitude,float ratio){
        GoogleMapOptions options=new GoogleMapOptions().liteMode(liteMode);
        // The map of an earlier call is ended and taken off first.
        if (map != null) {
            // The previous view's lifecycle is ended before it leaves the layout.
            map.onDestroy();
            removeView(map);
        }

        options.camera(new CameraPosition(new LatLng(latitude, longitude), ratio , 0, 0));
        map =new MapView(activity,options);
        // MapView needs its lifecycle calls forwarded; onCreate with a null bundle means no saved
        // state, and onResume lets it display.
        map.onCreate(null);
        map.onResume();

        UiSettings Setting= map.getMap().getUiSettings();
        Setting.isMapToolbarEnabled();
        Setting.setZoomGesturesEnabled(true);

        Setting.setScrollGesturesEnabled(true);
        map.getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                if (callback!= null) {
                    // A marker absent from markerID, such as a text label from add_text, is
                    // reported as a null id.
                    callback.PIA_MapView_Marker_Click(markerID.get(arg0.getId()));
                }
                // Returning false keeps the default behaviour of centering on the marker and
                // opening its info window.
                return false;
            };
        });
        // setMyLocationEnabled needs a location permission. Without one, the map shows without
        // the user's own location.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.getMap().setMyLocationEnabled(true);
        }
        // Added only after the map is fully configured.
        addView(map);
    }
    /**
     * Moves the camera without animation and keeps the zoom; set_region must have run first.
     */
    public void change_center(Double latitude,Double longitude){
        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        map.getMap().moveCamera(center);

    }

    public void add_point(String id,Double latitude,Double longitude,String title,String subtitle, String image_name,Boolean showinfo){
       Marker marker;
       // image_name must not be null; an empty name selects the default pin, any other builds a
       // 50×50 PIA_Image and uses its Bm bitmap as the icon.
       if(image_name.isEmpty()) {
          marker = map.getMap().addMarker(new MarkerOptions()
                                .position(new LatLng(latitude, longitude))
                                .icon(BitmapDescriptorFactory.defaultMarker())
                                .title(title)
                                .snippet(subtitle)
                                .draggable(false));
       }else {
          PIA_Image icon=new PIA_Image(activity,0,0,50,50);
          icon.set_image(image_name);
          marker = map.getMap().addMarker(new MarkerOptions()
                                .position(new LatLng(latitude, longitude))
                                .icon(BitmapDescriptorFactory.fromBitmap(icon.Bm))
                                .title(title)
                                .snippet(subtitle)
                                .draggable(false));
       }
       if(showinfo){
           marker.showInfoWindow();
       }
        // Both maps are updated so that click reporting and remove_point can translate between the
        // two ids.
        markerlist.put(id,marker);
        markerID.put(marker.getId(),id);
    }

    /**
     * Same tracking as the other add_point, with a ready bitmap as the icon and no info window
     * shown.
     */
    public void  add_point(String id,Double latitude,Double longitude,String title,String subtitle, Bitmap Bm){
        Marker marker = map.getMap().addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(Bm))
                .title(title)
                .snippet(subtitle)
                .draggable(false));

        markerlist.put(id,marker);
        markerID.put(marker.getId(),id);
    }

    /**
     * Renders the text into a bitmap used as a marker icon; the marker is not stored, so it cannot
     * be removed by id or by clear. Empty text gives zero-sized bounds, which createBitmap
     * rejects.
     */
    public void add_text(Double latitude,Double longitude,String text,int fontsize,String fontcolor){
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        Paint text_paint = new Paint();
        text_paint.setStyle(Paint.Style.FILL);
        text_paint.setColor(PIA_Func.Get_Color(fontcolor,1f));
        text_paint.setTextAlign(Paint.Align.CENTER);
        // Size is scaled by screen density, e.g. fontsize 12 at density 2.0 gives 24 px.
        text_paint.setTextSize(fontsize * activity.getResources().getDisplayMetrics().density);
        text_paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        Rect bounds = new Rect();
        text_paint.getTextBounds(text, 0, text.length(), bounds);
        int text_height=bounds.height();
        int real_text_width=bounds.width();
        // 10% extra width keeps the glyph edges inside the bitmap; 100 px of text gives a 110 px
        // bitmap.
        int text_width=(int)(real_text_width*1.1);
        Bitmap bmp = Bitmap.createBitmap(text_width, text_height, conf);
        Canvas canvas = new Canvas(bmp);
                // With CENTER alignment x is the middle, and placing the baseline at height minus
                // bounds.bottom keeps descenders inside the bitmap.
                canvas.drawText(text, text_width/2, text_height - bounds.bottom, text_paint);
        // Anchor 0.5, 0.1 sets the point near the top center of the label.
        Marker marker = map.getMap().addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                .anchor(0.5f,0.1f)
                .draggable(false));
    }

    /**
     * The id must have been added; an unknown id throws. Both lookups drop the point too.
     */
    public void remove_point(String id){
        Marker marker = markerlist.remove(id);
        marker.remove();
        markerID.remove(marker.getId());
    }

    /**
     * Only tracked markers are removed; add_text labels stay.
     */
    public void clear(){
        for(Map.Entry<String,Marker> entry  : markerlist.entrySet()) {
            (entry.getValue()).remove();
        }
        markerlist.clear();
        markerID.clear();
    }



    /**
     * Ends the MapView lifecycle; the view stays in the layout and referenced by map.
     */
    public void destory(){
        map.onDestroy();
    }
}
