/*
 * Holds app-wide static state: the context, its package name and the root layout. init must run
 * first. It stores the context, initializes PIA_LocalValue and PIA_Screen, then reduces the screen
 * height by the status bar and derives height_320. rootview builds the root RelativeLayout inside
 * a full-size FrameLayout. frame turns unscaled coordinates into pixel layout params.
 */
package com.garrirel.pia_framework.Android;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;

public class PIA_init {

    public static RelativeLayout rootview;
    public static Context context;
    public static String PackageName;
    private final static String TAG = "pia_init";

    public static void init(Context context_parm) {

        context =  context_parm;
        PackageName = context_parm.getPackageName();

        PIA_LocalValue.init(context);
        PIA_Screen.init(context);

        Log.i(TAG, " Screen height " + PIA_Screen.screen.height );

        // A fallback of 25 dp, e.g. 50 pixels at density 2, used when the system status_bar_height
        // dimension is not found.
        int statusBarHeight = (int) Math.ceil(25 * context_parm.getResources().getDisplayMetrics().density);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        PIA_Screen.screen.height -= statusBarHeight;
        // The height on a 320-wide scale plus one, e.g. 1230 by 720 gives 1230*320/720 = 546, then
        // 547.
        PIA_Screen.height_320 =  (PIA_Screen.screen.height  * 320 / PIA_Screen.screen.width) + 1;

    }

    public static FrameLayout rootview(Context context_p) {

        rootview = new RelativeLayout(context_p);
        // Three screen widths tall, e.g. 2160 pixels on a 720-wide screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PIA_Screen.screen.width,PIA_Screen.screen.width * 3);
        rootview.setLayoutParams(params);
        FrameLayout ret_view = new FrameLayout(context_p);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        ret_view.setLayoutParams(param2);
        ret_view.post( ( ) -> {
        });

        ret_view.addView(rootview);

        return ret_view;

    }

    public static int get_drawable_id( String name ) {

        // Resolves against the context stored by init, and returns 0 if no drawable has that name.
        return context.getResources().getIdentifier(name , "drawable", PackageName);
    }




    public static RelativeLayout.LayoutParams frame( int x1, int y1, int width, int height, float scale ) {

        // 0 and 999 are read before scaling, so a size that scales to 0 or 999 px stays a size.
        if ( width == 0 ) width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if ( width == 999 ) width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if ( height == 0 ) height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if ( height == 999 ) height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // WRAP_CONTENT and MATCH_PARENT are negative, so they skip scaling, while 160 at scale 1.5
        // becomes 240.
        if ((width > 0) && (width < 999)) width = (int)(width * scale);
        if ((height > 0) && (height < 999)) height = (int)(height * scale);


        RelativeLayout.LayoutParams p =
                new RelativeLayout.LayoutParams(width, height);



        // Margins are always scaled and truncated, e.g. x1 of 7 at 1.5 gives 10.
        p.leftMargin = (int) (x1 * scale);
        p.topMargin = (int) (y1 * scale);
        Log.i(TAG, " Set x1 =" + p.leftMargin + ", y1 =" + p.topMargin + "X= " + x1 + ", Y=" + y1 +  "," + scale);

        return p;
    }
}
