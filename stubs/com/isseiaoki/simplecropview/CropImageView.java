// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), not served by any registry.
// Loads a file Uri, cuts the largest centred area of the set ratio, scales it down and saves it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Imitates CropImageView with no crop frame to drag: startCrop always cuts the largest centred
 * area of the set ratio, scales it to fit the output cap, passes it to the crop callback and
 * writes it to saveUri's path, all on the calling thread.
 */
public class CropImageView extends ImageView {

    private static final String TAG="CropImageView";

    public enum CropMode {
        RATIO_16_9(16,9);

        final int x;
        final int y;

        CropMode(int x,int y)
        {
            this.x=x;
            this.y=y;
        }
    }

    private Bitmap source;
    // 0 means no ratio set: the whole image is kept.
    private int ratioX=0;
    private int ratioY=0;
    // 0 means no cap.
    private int maxWidth=0;
    private int maxHeight=0;
    private Bitmap.CompressFormat format=Bitmap.CompressFormat.PNG;

    public CropImageView(Context context)
    {
        super(context);
    }

    public void setOutputMaxSize(int width,int height)
    {
        maxWidth=width;
        maxHeight=height;
    }

    public void setCompressFormat(Bitmap.CompressFormat format)
    {
        this.format=format;
    }

    public void setCropMode(CropMode mode)
    {
        setCustomRatio(mode.x,mode.y);
    }

    public void setCustomRatio(int ratioX,int ratioY)
    {
        this.ratioX=ratioX;
        this.ratioY=ratioY;
    }

    public void startLoad(Uri sourceUri,LoadCallback callback)
    {
        // Only the Uri's file path is read, so a content Uri does not load.
        Bitmap bm=BitmapFactory.decodeFile(sourceUri.getPath());
        if (bm==null)
        {
            Log.e(TAG,"Cannot load "+sourceUri);
            callback.onError();
            return;
        }
        source=bm;
        setImageBitmap(bm);
        callback.onSuccess();
    }

    public void startCrop(Uri saveUri,CropCallback cropCallback,SaveCallback saveCallback)
    {
        if (source==null)
        {
            cropCallback.onError();
            return;
        }

        int w=source.getWidth();
        int h=source.getHeight();
        int cw=w;
        int ch=h;
        if (ratioX>0 && ratioY>0)
        {
            // Largest area of the ratio that fits, centred.
            if ((long)w*ratioY>(long)h*ratioX)
            {
                cw=(int)((long)h*ratioX/ratioY);
            }
            else
            {
                ch=(int)((long)w*ratioY/ratioX);
            }
        }
        Bitmap cropped=Bitmap.createBitmap(source,(w-cw)/2,(h-ch)/2,cw,ch);

        // Scale down, keeping the ratio, so both sides fit the output cap.
        float factor=1f;
        if (maxWidth>0 && cw>maxWidth) factor=Math.min(factor,(float)maxWidth/cw);
        if (maxHeight>0 && ch>maxHeight) factor=Math.min(factor,(float)maxHeight/ch);
        if (factor<1f)
        {
            cropped=Bitmap.createScaledBitmap(cropped,Math.max(1,Math.round(cw*factor)),Math.max(1,Math.round(ch*factor)),true);
        }
        cropCallback.onSuccess(cropped);

        try (FileOutputStream out=new FileOutputStream(saveUri.getPath()))
        {
            cropped.compress(format,100,out);
        }
        catch (IOException e)
        {
            Log.e(TAG,"Cannot save "+saveUri,e);
            saveCallback.onError();
            return;
        }
        saveCallback.onSuccess(saveUri);
    }
}
