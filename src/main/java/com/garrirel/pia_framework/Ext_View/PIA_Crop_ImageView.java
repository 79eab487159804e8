/*
 * Wraps a SimpleCropView CropImageView placed at a scaled frame, loads an image file into it and
 * writes the cropped area as a JPEG. The caller takes get_view for its layout, sets a ratio, calls
 * set_image and later crop_image. Only a successful save reaches the PIA_Crop_ImageView_CallBack,
 * as a PIA_Image that points at the written file.
 */
package com.garrirel.pia_framework.Ext_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Crop_ImageView_CallBack;
import com.garrirel.pia_framework.Device.PIA_File;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.View.PIA_Image;

import java.io.File;

public class PIA_Crop_ImageView {

    private static final String TAG="PIA_Crop";
    private final Context C;
    private final PIA_Crop_ImageView_CallBack callback;
    private final float scale;
    public CropImageView cropimage;

    public PIA_Crop_ImageView(Context C,int x,int y,int width,int height,PIA_Crop_ImageView_CallBack callback)
    {
        this.C=C;
        this.scale= PIA_Screen.ScaleValue();

        cropimage =new CropImageView(C);
        cropimage.setLayoutParams(PIA_init.frame(x,y,width,height,scale));

        // Read once here, so changes to PIA_Config.Photo_max_size after construction do not affect
        // this view.
        cropimage.setOutputMaxSize(PIA_Config.Photo_max_size,PIA_Config.Photo_max_size);
        cropimage.setCompressFormat(Bitmap.CompressFormat.JPEG);

        this.callback=callback;

    }

    public View get_view()
    {
        return cropimage;
    }

    public void set_16_9()
    {
        // Replaces any ratio set by set_radio with a fixed 16:9 frame; whichever call comes last
        // wins.
        cropimage.setCropMode(CropImageView.CropMode.RATIO_16_9);
    }

    // 設定 剪裁寬高比

    public void set_radio(int ratioX,int ratioY)
    {

        // For example, (4, 3) keeps the frame four units wide for every three units high.
        cropimage.setCustomRatio(ratioX, ratioY);

    }

    public void set_image(String filename)
    {

        // Loading is asynchronous, and both load callbacks below are empty, so the listener gets
        // no signal when the image is ready.
        Uri sourceUri = Uri.fromFile(new File(filename));
        cropimage.startLoad(sourceUri, new LoadCallback() {
            @Override public void onSuccess() {

            }

            @Override
            public void onError()
            {

            }

        });

    }

    public void crop_image(String savefilename)
    {

        // The target is the "Image" folder from PIA_File with the given name appended directly; no
        // separator is added here.
        final String filePath=PIA_File.get_path("Image")+savefilename;
        Uri saveUri = Uri.fromFile(new File(filePath));
        cropimage.startCrop(saveUri,
                new CropCallback() {

                    @Override public void onSuccess(Bitmap cropped)
                    {
                        Log.i(TAG," CropCallback " + filePath);

                    }

                    @Override public void onError() {  }

                },
                new SaveCallback()
                {

                    // Runs after the file is written; the listener is notified only here, not from
                    // the crop callback above.
                    @Override public void onSuccess(Uri outputUri)
                    {
                        Log.i(TAG," CropCallback " + filePath+", "+outputUri);
                        if (callback!=null)
                        {

                            // This 320x320 PIA_Image only carries the saved path to the listener;
                            // Crop_Page reads just its filename.
                            PIA_Image img=new PIA_Image(C,0,0,320,320);
                            img.set_image(filePath);
                            callback.PIA_Crop_Success(img);

                        }

                    }

                    @Override public void onError() {  }

                }
        );

    }

}
