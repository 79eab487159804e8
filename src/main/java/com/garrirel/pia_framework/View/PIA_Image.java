/*
 * Positions an ImageView from unscaled coordinates multiplied by the screen scale, and fills it
 * from one of three sources chosen by the image string. A string containing "http" is loaded
 * through Picasso, a name containing .jpg, .jpeg or .png is loaded as a local photo file, and
 * anything else is looked up as a drawable by name. Local photos loaded through the one-argument
 * set_image are decoded here, downsampled, turned upright from their EXIF orientation and kept in
 * Bm. resize and saveto work on Bm; when it is null they first capture the view's current
 * rendering into it, so the last set_image call decides which pixels they use.
 */
package com.garrirel.pia_framework.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Android.RoundedTransformation;
import com.garrirel.pia_framework.Device.PIA_File;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageView that lays itself out from unscaled coordinates and loads remote, local-file or
 * drawable images into itself. Bm holds the bitmap the view last decoded or captured for the
 * image it shows, so resize and saveto can reuse it.
 */
public class PIA_Image extends ImageView {
    private static final String TAG="imageview";
    /**
     * Screen scale factor from PIA_Screen; every coordinate and size given to the constructor and
     * to resize is multiplied by it.
     */
    private float scale=1;
    public Bitmap Bm;
    private Context context;
    /**
     * Current on-screen size in pixels, already scaled; the one-argument set_image sizes remote
     * loads to it and resize replaces it.
     */
    private int w,h;
    /**
     * Drawable named default_img, which Picasso shows as the placeholder while a load is in
     * progress.
     */
    private final int resourceId;
    private ImageView imgview;
    private Boolean cache_on=false;
    /**
     * Image string from the latest set_image call, stored as passed, before any directory prefix
     * is added.
     */
    public String filename="";
    public PIA_Image(Context c, int x, int y,int width,int height) {
        super(c);
        context=c;
        // getIdentifier returns 0 when the app package has no drawable of that name.
        resourceId=context.getResources().getIdentifier("default_img","drawable",getContext().getPackageName());
        scale= PIA_Screen.ScaleValue();
        // Example: width 100 at scale 1.5 gives w 150; the cast truncates, so width 101 gives 151
        // rather than 151.5.
        w=(int)(width*scale);
        h=(int)(height*scale);
        RelativeLayout.LayoutParams il = new RelativeLayout.LayoutParams(
                (int)(width * scale),
                (int)(height * scale));
        il.leftMargin=(int)(x*scale);
        il.topMargin=(int)(y*scale);
        setLayoutParams(il);
        setScaleType(ScaleType.CENTER_CROP);

    }
    /**
     * Shows the whole image inside the bounds instead of cropping it, then lays the view out again
     * at its measured size with its top-left corner at 0,0.
     */
    public void Set_Center_Fit(){
        setScaleType(ScaleType.CENTER_INSIDE);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
    /**
     * width and height go to Picasso as pixel values, without the screen scale. scaletype 1
     * stretches to the view bounds through fit, 2 resizes to width x height and crops the center,
     * and 3 resizes to fit inside. Any other value loads nothing for remote and file images and
     * leaves the scale type unchanged for drawables. A round value above 0 adds a
     * RoundedTransformation with the given border width and color.
     */
    public  void set_image(String image,int width,int height,int round,int border,String bordercolor,int scaletype){
        Log.i("pia_image","Set image = "+ image+" id =" + PIA_init.get_drawable_id(image));
        filename=image;
        // Bm held the earlier image; resize and saveto must not reuse it for this one.
        Bm=null;
        // The checks run in this order, so a URL ending in .png still takes the Picasso path.
        if (image.contains("http")){
            switch(scaletype){
                case 1:
                    if(round>0) Picasso.with(context).load(image).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).fit().into(this);
                    else
                        Picasso.with(context).load(image).placeholder(resourceId).fit().into(this);
                    break;
                case 2:
                    if(round>0) Picasso.with(context).load(image).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).resize(width,height).centerCrop().into(this);
                    else  Picasso.with(context).load(image).placeholder(resourceId).resize(width,height).centerCrop().into(this);
                    break;
                case 3:
                    if(round>0) Picasso.with(context).load(image).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).resize(width,height).centerInside().into(this);
                    else  Picasso.with(context).load(image).placeholder(resourceId).resize(width,height).centerInside().into(this);
                    break;
            }
        }
        else
        if(image.contains(".jpg")||image.contains(".jpeg")||image.contains(".png")){
            String show=image;
            // A bare name without a slash is resolved in the app's Image directory; a path
            // containing a slash is used as given.
            if(!image.contains("/")) show=PIA_File.get_path("Image")+image;
            File file=new File(show);
            if(file.exists()) {
                switch(scaletype){
                    case 1:
                        if(round>0) Picasso.with(context).load(file).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).fit().into(this);
                        else  Picasso.with(context).load(file).placeholder(resourceId).fit().into(this);
                        break;
                    case 2:
                        if(round>0) Picasso.with(context).load(file).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).resize(width,height).centerCrop().into(this);
                        else  Picasso.with(context).load(file).placeholder(resourceId).resize(width,height).centerCrop().into(this);
                        break;
                    case 3:
                        if(round>0) Picasso.with(context).load(file).placeholder(resourceId).transform(new RoundedTransformation(round,border,bordercolor)).resize(width,height).centerInside().into(this);
                        else Picasso.with(context).load(file).placeholder(resourceId).resize(width,height).centerInside().into(this);
                        break;
                }

            }
            else Log.i(TAG," Error file not exist "+file);
        }
        else{
            // Falls back to a drawable resource looked up by name through PIA_init.
            setImageResource(PIA_init.get_drawable_id(image));
            switch(scaletype){
                case 1:
                    setScaleType(ScaleType.FIT_XY);
                    break;
                case 2:
                    setScaleType(ScaleType.CENTER_CROP);
                    break;
                case 3:
                    setScaleType(ScaleType.CENTER_INSIDE);
                    break;
            }

        }
    }
    /**
     * Remote loads are resized to the view's own scaled size w x h and fitted inside it. Local
     * files go through align_photo, which, unlike the Picasso paths, decodes on the calling thread
     * and sets Bm.
     */
    public  void set_image(String image){
        Log.i("pia_image","Set image = "+ image+" id =" + PIA_init.get_drawable_id(image));
        filename=image;
        // Bm held the earlier image; resize and saveto must not reuse it for this one.
        Bm=null;
        if (image.contains("http")){
            Picasso.with(context).load(image).placeholder(resourceId).resize(w,h).centerInside().into(this);
        }
        else
        if(image.contains(".jpg")||image.contains(".jpeg")||image.contains(".png")){
            String show=image;
            if(!image.contains("/"))  show=PIA_File.get_path("Image")+image;
            align_photo(show);

        }
        else setImageResource(PIA_init.get_drawable_id(image));
    }
    /**
     * Scales Bm so it covers the new size in both directions, shows it, and takes that size as the
     * view size. When Bm is null it first snapshots the view: the view is measured with
     * unspecified specs, laid out at that size, drawn into the drawing cache and copied as
     * RGB_565.
     */
    public void resize(int width,int height){
        int w1=(int)(width*scale);
        int h1=(int)(height*scale);
        if(Bm==null) {
            if(!cache_on){
                setDrawingCacheEnabled(true);
                cache_on=true;
            }

            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            buildDrawingCache(true);
            Bm = getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
            setDrawingCacheEnabled(false);
            destroyDrawingCache();
        }
        int inWidth = Bm.getWidth();
        int inHeight = Bm.getHeight();
        float s;
        // s is the smaller of the two shrink ratios, so one side matches the target and the other
        // is at least as large. Example: a 400x300 bitmap and a 200x200 target give ratios 2 and
        // 1.5, so s is 1.5 and the result is about 267x200.
        if((float)inWidth/w1>(float)inHeight/h1){
            s=(float)inHeight/h1;
        }
        else{
            s=(float)inWidth/w1;
        }

        float scaleWidth = 1/s;
        float scaleHeight = 1/s;
        Log.i(TAG,"width : "+inWidth+". s="+scaleWidth+", w:"+ w1+", s: "+s);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        // The old Bm is recycled only after the scaled copy exists, because createBitmap reads
        // from it.
        Bitmap resizedBitmap = Bitmap.createBitmap( Bm, 0, 0, inWidth, inHeight, matrix, false);
        resizedBitmap=resizedBitmap.copy(Bitmap.Config.RGB_565,false);
        Bm.recycle();
        Bm=resizedBitmap;
        this.setImageBitmap(Bm);

        // w and h take the new size, so a later one-argument set_image sizes remote loads to it.
        w=w1;
        h=h1;
        getLayoutParams().width=w1;getLayoutParams().height=h1;
    }
    /**
     * Writes Bm, or a fresh snapshot of the view when Bm is null, as a JPEG at quality 100 to
     * savefilename inside the Image directory, then asks the media scanner to index the file.
     * Returns the full path on success. After any exception it returns null and shows the
     * localized out-of-memory alert, whatever the cause was.
     */
    public String saveto(String savefilename){
        if(Bm==null) {
            if(!cache_on){
                setDrawingCacheEnabled(true);
                cache_on=true;
            }

            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            buildDrawingCache(true);
            Bm = getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
            setDrawingCacheEnabled(false);
            destroyDrawingCache();
        }
        Log.i(TAG, " Save to "+Bm.getWidth()+","+Bm.getHeight());

        // savefilename is appended as given, and FileOutputStream overwrites any existing file of
        // that name.
        String file = PIA_File.get_path("Image")+savefilename;
        Log.i(TAG, file);
        File f = new File(file);
        try (FileOutputStream fOut = new FileOutputStream(f)) {
            Bm.compress(Bitmap.CompressFormat.JPEG,100, fOut);
            fOut.flush();
            fOut.close();

            File file1 = new File(file);
            Uri contentUri = Uri.fromFile(file1);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            PIA_Alert.error(context, PIA_Config.error_nomemory.get(PIA_LangString.lang));
            Log.e(TAG, e.getMessage(), e);
            file=null;
        }
        return file;
    }
    /**
     * Decodes the file at a reduced sample size and stores it upright in Bm, recycling the
     * previous Bm first. An IOException, such as one from reading the EXIF data, is only logged,
     * and the displayed image stays as it was.
     */
    protected void align_photo(String photoPath) {
        try{
            ExifInterface ei = new ExifInterface(photoPath);
            // A missing orientation tag gives ORIENTATION_UNDEFINED, which goes through
            // rotateBitmap and its identity default.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            // Calculate inSampleSize
            float w= options.outWidth; float h = options.outHeight;
            float s=1;
            // s is the larger of the two ratios to Photo_max_size, so the longer side decides, and
            // it is clamped to at least 1 so small photos decode at full size. Example: a
            // 4000x3000 photo with a limit of 1500 gives s 2.67 and an inSampleSize of 3.
            if(w/PIA_Config.Photo_max_size<h/PIA_Config.Photo_max_size){
                s=h/PIA_Config.Photo_max_size;
            }
            else{
                s=w/PIA_Config.Photo_max_size;
            }
            if(s<1) s=1;
            options.inSampleSize = (int) Math.ceil(s);
            Log.i(TAG, " align photo "+w+","+h+", s="+s+", Sample ="+options.inSampleSize);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            Bitmap bitmap1 = BitmapFactory.decodeFile(photoPath, options);

            if(Bm!=null) Bm.recycle();
            // A file that cannot be decoded leaves Bm null and the view empty.
            if(orientation==ExifInterface.ORIENTATION_NORMAL || bitmap1==null){
                Bm=bitmap1;

            }
            else {
                // rotateBitmap returns null on out of memory, which leaves the view empty.
                Bm = rotateBitmap(bitmap1, orientation);
                bitmap1.recycle();
            }

            this.setImageBitmap(Bm);
            if(Bm!=null) Log.i(TAG, " Align Finish "+Bm+","+Bm.getWidth()+", "+Bm.getHeight());
        }
        catch (IOException e){
            Log.e(TAG, e.getMessage(), e);
        }
    }
    /**
     * Builds a matrix for the EXIF orientation, in which the flip cases rotate first and then
     * mirror horizontally. It draws the bitmap through that matrix with filtering and returns an
     * RGB_565 copy. The input bitmap is recycled on success; on OutOfMemoryError the localized
     * out-of-memory alert is shown and null is returned, with the input left intact.
     */
    protected Bitmap rotateBitmap( Bitmap bitmap,int orientation) {

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                matrix.setScale(1,1);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                matrix.setScale(1,1);
        }
        Log.i(TAG, " Rot bitmap "+bitmap.getWidth()+","+bitmap.getHeight());
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // RGB_565 stores two bytes per pixel and drops alpha, half the memory of an ARGB_8888
            // bitmap.
            bmRotated=bmRotated.copy(Bitmap.Config.RGB_565,false);
            bitmap.recycle();
            return bmRotated;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.i(TAG, " Out of Memory ");
            PIA_Alert.error(context, PIA_Config.error_nomemory.get(PIA_LangString.lang));
            return null;
        }

    }


}
