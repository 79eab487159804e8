/*
 * Asks at runtime for write access to external storage when it is not yet granted, using request
 * code 23 to tag the result.
 */
package com.garrirel.pia_framework.Device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PIA_V6 {

    public static void init(Activity activity){


        int permissionCheck = ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both branches make the same request; the outcome goes to the activity's
        // onRequestPermissionsResult with code 23.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Declined once: the system asks again, as no rationale of its own is shown.
                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 23);

            } else {
                String[] premission = new String[]{  Manifest.permission.WRITE_EXTERNAL_STORAGE   };
                ActivityCompat.requestPermissions(activity, premission,23);
            }

        }

    }
}
