/*
 * Holds one ImageView in which the user draws freehand lines over a loaded photo, and can save the
 * result as a JPEG. set_image loads the file into output_image_bitmap, shows it, and posts the
 * touch setup. Each touch move then draws a line segment onto a new copy of that bitmap and shows
 * the copy. Paint settings apply to later segments, clear_draw reloads the original file to drop
 * the lines, and save_image writes the current bitmap. set_image must run before any drawing or
 * saving, because both rely on output_image_bitmap and photo_path.
 */
package com.garrirel.pia_framework.Ext_View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Device.PIA_File;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_Image;

import java.io.File;
import java.io.FileOutputStream;

public class PIA_Draw_ImageView extends RelativeLayout {

    private static final String TAG="PIA_Draw_ImageView";
    private final ImageView imageview;
    private final Context context;
    private final int Width;
    private final int Height;
    private float heightRatio;
    private float widthRatio;
    /**
     * Segment endpoints in bitmap pixels: [0] and [1] are the start, [2] and [3] the end. A start
     * x of 0 marks that no stroke is in progress.
     */
    private float[] bitmap_coordinates = new float[]{0f, 0f, 0f, 0f};
    private int intrinsicHeight;
    private int intrinsicWidth;
    private Paint paint;
    /**
     * The bitmap currently shown and drawn on; each drawn segment replaces it with a new copy.
     */
    private Bitmap output_image_bitmap;
    /**
     * Source file of the current image, kept so that clear_draw can reload it.
     */
    private String photo_path;

    public PIA_Draw_ImageView(Context C, int X, int Y, int Width, int Height) {

        super(C);

        this.context=C;
        this.Width=Width;
        this.Height=Height;

        float scale= PIA_Screen.ScaleValue();

        RelativeLayout.LayoutParams lp=PIA_init.frame(X,Y,Width,Height,scale);
        setLayoutParams(lp);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is given in layout units and multiplied by the screen scale, so 2 at a
        // scale of 1.5 gives 3 pixels.
        paint.setStrokeWidth(2*PIA_Screen.ScaleValue());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        imageview=new ImageView(C);

        imageview.setLayoutParams(new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // FIT_CENTER scales the bitmap into the view, so touch points are mapped back through the
        // image matrix before drawing.
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        addView(imageview);



    }

    private void setupViewOnTouch()
    {
        Log.i(TAG, "ImageView " + imageview.getLayoutParams().width);

        // Needs the drawable set by set_image; because this runs through post, the bitmap is
        // already attached when it is read here.
        Drawable imgDrawable = imageview.getDrawable();
        Rect imageBounds = imgDrawable.getBounds();
        intrinsicHeight = imgDrawable.getIntrinsicHeight();
        intrinsicWidth = imgDrawable.getIntrinsicWidth();
        final int scaledHeight = imageBounds.height();
        final int scaledWidth = imageBounds.width();
        // Ratio of the drawable's intrinsic size to its bounds, multiplied into the mapped touch
        // coordinates below.
        heightRatio = intrinsicHeight / scaledHeight;
        widthRatio = intrinsicWidth / scaledWidth;


        imageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press only records the start point; nothing is drawn until the finger
                        // moves.
                        float[] viewCoords = getPointerCoords((ImageView) v, event);

                        bitmap_coordinates[0] = viewCoords[0] * widthRatio;
                        bitmap_coordinates[1] = viewCoords[1] * heightRatio;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        float[] viewCoords2 = getPointerCoords((ImageView) v, event);

                        bitmap_coordinates[2] = viewCoords2[0] * widthRatio;
                        bitmap_coordinates[3] = viewCoords2[1] * heightRatio;

                        // Skips drawing while the start x is 0, the value left by ACTION_UP or
                        // ACTION_OUTSIDE, so moves that arrive without a fresh press do not draw
                        // from a stale point.
                        if (bitmap_coordinates[0] > 0)
                        {
                            drawConnection(output_image_bitmap,  bitmap_coordinates);
                        }

                        // The end becomes the next start, so successive moves form one continuous
                        // line.
                        bitmap_coordinates[0] = bitmap_coordinates[2];
                        bitmap_coordinates[1] = bitmap_coordinates[3];

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        bitmap_coordinates[0] = 0f;
                        break;
                }
                // Returning true keeps this listener receiving the MOVE and UP events of the same
                // gesture.
                return true;
            }
        });


    }

    private float[] getPointerCoords(ImageView view, MotionEvent e)
    {
        // Takes the pointer that triggered the event, then applies the inverted image matrix plus
        // the scroll offsets to turn view coordinates into bitmap coordinates.
        final int index = e.getActionIndex();
        final float[] coords = new float[] {e.getX(index), e.getY(index)};
        Matrix matrix = new Matrix();
        view.getImageMatrix().invert(matrix);
        matrix.postTranslate(view.getScrollX(), view.getScrollY());
        matrix.mapPoints(coords);
        return coords;
    }
    private void drawConnection(Bitmap aBitmap, float[] coordinates)
    {
        // copy gives a mutable ARGB_8888 bitmap to draw on, and the source bitmap stays unchanged.
        Bitmap mutableBitmap = aBitmap.copy(Bitmap.Config.ARGB_8888,
                true);
        Canvas myCanvas = new Canvas(mutableBitmap);
        myCanvas.drawLine(coordinates[0], coordinates[1], coordinates[2],
                coordinates[3], paint);
        output_image_bitmap = mutableBitmap;
        imageview.setImageBitmap(output_image_bitmap);
    }

    public void set_color(int color)
    {
        paint.setColor(color);
    }

    public void set_style(Paint.Style style)
    {
        paint.setStyle(style);
    }

    public void set_strokewidth(int width)
    {
        paint.setStrokeWidth(width*PIA_Screen.ScaleValue());
    }


    public void clear_draw()
    {
        // Reloads the original file, which swaps the drawn-on bitmap for a plain one and registers
        // touch handling again.
        set_image(photo_path);
    }


    public void set_image(String filename)
    {

        photo_path=filename;

        PIA_Image img=new PIA_Image(context,0,0,Width,Height);
        img.set_image(photo_path);

        // The previous bitmap is recycled before it is replaced, to release its pixel memory.
        if (output_image_bitmap!=null) {
            output_image_bitmap.recycle();
        }

        // The loaded drawable is used as a BitmapDrawable, and its bitmap becomes the drawing
        // surface.
        output_image_bitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();

        imageview.setImageBitmap(output_image_bitmap);

        // Deferred to the view's message queue, so setupViewOnTouch reads the drawable only after
        // this call has returned and the bitmap is in place.
        imageview.post(new Runnable() {
            public void run() {
                setupViewOnTouch();
            }
        });



    }

    /**
     * Returns the full path written, or null if opening, compressing or writing throws; in that
     * case an error alert is shown instead.
     */
    public String save_image(String filename)
    {
        //save image
        String file=null;

        String filePath=PIA_File.get_path("Image")+filename;
        Log.i(TAG, " Save file " + filePath);

        File f = new File(filePath);

        try (FileOutputStream out = new FileOutputStream(f)) {
            // Compressed as JPEG at quality 98 on the 0 to 100 scale.
            output_image_bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
            out.flush();
            out.close();

            File file_out = new File(filePath);
            Uri contentUri = Uri.fromFile(file_out);
            // Media-scanner broadcast, so that gallery apps index the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(mediaScanIntent);

            file = filePath;
        }

        catch (Exception e)
        {
            // The message comes from PIA_Config.error_nomemory in the current language, whatever
            // the actual exception was.
            PIA_Alert.error(context, PIA_Config.error_nomemory.get(PIA_LangString.lang));  // Sorry!!! out of memory
            Log.e(TAG, e.getMessage(), e);
        }

        return file;
    }
}
