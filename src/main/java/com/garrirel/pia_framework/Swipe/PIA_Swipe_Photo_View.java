/*
 * Turns image references into full-size pages of a PIA_Swipe_View. Each add_image call builds a
 * PIA_Image covering the whole swipe area and appends it as a new page, which also adds a matching
 * indicator dot.
 */
package com.garrirel.pia_framework.Swipe;

import android.content.Context;
import android.widget.ImageView;

import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_CallBack;
import com.garrirel.pia_framework.View.PIA_Image;

public class PIA_Swipe_Photo_View extends PIA_Swipe_View {
    private Context context;
    private int width;
    private int height;

    public PIA_Swipe_Photo_View(Context c, int x, int y, int Width, int Height, PIA_Swipe_view_CallBack cb) {
        super(c, x, y, Width, Height);
        this.context = c;
        this.width = Width;
        this.height = Height;
    }

    public void add_image(String image, Boolean ScaleFill) {
        PIA_Image pimage = new PIA_Image(context, 0, 0, width, height);
        pimage.set_image(image);
        // With ScaleFill true the image fills the page and overflow is cropped; with false the
        // whole image fits inside, possibly leaving margins.
        if (ScaleFill) {
            pimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            pimage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        addview(pimage);
    }
}
