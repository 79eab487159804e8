package com.garrirel.pia_framework.Static;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.garrirel.pia_framework.Android.PIA_init;

public class PIA_Func {

    /**
     * Adds the view to the root that PIA_init.rootview made for the current page.
     */
    public static void root_addview(Context context, View view) {
        PIA_init.rootview.addView(view);
    }

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Takes "#RRGGBB" or "RRGGBB"; alpha runs from 0 to 1, e.g. ("ffffff", 0.5f) gives 0x7FFFFFFF.
     */
    public static int Get_Color(String color, float alpha) {
        int rgb = Color.parseColor(color.startsWith("#") ? color : "#" + color);
        return Color.argb((int) (alpha * 255), Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /**
     * The font is read from the app's assets under the given name.
     */
    public static void Set_Font(TextView view, String font) {
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), font));
    }

    public static void open_url(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean check_email(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
