package com.garrirel.pia_framework.Device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.garrirel.pia_framework.CallBack.PIA_GetPhoto_CallBack;
import com.garrirel.pia_framework.View.PIA_Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery or the camera. The host activity must hand every
 * onActivityResult to onActivityResult here; the photo ends up as a .jpg in the "Image" folder.
 */
public class PIA_GetPhoto {

    private static final String TAG = "PIA_GetPhoto";
    private static final int REQUEST_GALLERY = 5101;
    private static final int REQUEST_CAMERA = 5102;

    private final Activity activity;
    private final PIA_GetPhoto_CallBack callback;
    private String camera_file;

    public PIA_GetPhoto(Activity activity, PIA_GetPhoto_CallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void from_gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void from_camera() {
        camera_file = PIA_File.get_path("Image") + "camera_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camera_file)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Results of other request codes are ignored. A cancelled pick, or a gallery photo that cannot
     * be copied, is reported as (false, null).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.PIA_GetPhoto_CallBack(false, null);
            return;
        }
        String path = camera_file;
        if (requestCode == REQUEST_GALLERY) {
            path = PIA_File.get_path("Image") + "gallery_" + System.currentTimeMillis() + ".jpg";
            try {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "Copy photo failed", e);
                callback.PIA_GetPhoto_CallBack(false, null);
                return;
            }
        }
        Log.i(TAG, "Photo " + path);
        PIA_Image img = new PIA_Image(activity, 0, 0, 320, 320);
        // Decodes the file into img.Bm and sets img.filename to the full path.
        img.set_image(path);
        callback.PIA_GetPhoto_CallBack(true, img);
    }
}
