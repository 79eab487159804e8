/*
 * Builds image pages on top of PIA_Swipe_View2. Passing Width as the per-page width makes every
 * page as wide as the view, so exactly one page is visible and each swipe moves by one full width.
 */
package com.garrirel.pia_framework.Swipe;

import android.content.Context;
import android.widget.ImageView;

import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_CallBack;
import com.garrirel.pia_framework.View.PIA_Image;

public class PIA_Swipe_Photo_View2 extends PIA_Swipe_View2 {
    private Context context;
    private int width;
    private int height;

    public PIA_Swipe_Photo_View2(Context c, int x, int y, int Width, int Height, PIA_Swipe_view_CallBack cb) {
        super(c, x, y, Width, Height, Width, cb);
        this.context = c;
        this.width = Width;
        this.height = Height;
    }

    public void add_image(String image, Boolean ScaleFill) {
        PIA_Image pimage = new PIA_Image(context, 0, 0, width, height);
        pimage.set_image(image);
        if (ScaleFill) {
            pimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            pimage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // add_view wraps the image in a centered page container placed after the existing pages.
        add_view(pimage);
    }
}
