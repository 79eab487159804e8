/*
 * Shows a set of views one at a time in a ViewFlipper, with a row of dot indicators laid over its
 * lower edge, and turns horizontal finger swipes into page changes. Pages are appended through
 * addview, which adds a matching dot, so dot index i pairs with flipper child i. show_adv_next and
 * show_adv_pervious move one page, swap the highlight between the old and new dot, and notify the
 * callback set through callback(). onTouchEvent compares the down and up positions to choose a
 * swipe direction or report a tap.
 */
package com.garrirel.pia_framework.Swipe;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;

import java.util.ArrayList;

public class PIA_Swipe_View extends RelativeLayout {
    private static final String TAG = "pia_swipe_view";
    private Context context;
    private ViewFlipper viewflipper;
    private float lastX, lastY;
    private LinearLayout dotcontroller;
    private ArrayList<RelativeLayout> dotarray = new ArrayList<>();
    /**
     * Counts the pages added through addview; next navigation stops at Total_Fipper_Image - 1.
     */
    private int Total_Fipper_Image = 0;
    private PIA_Swipe_view_CallBack cb;
    private Boolean isTouch = false;
    /**
     * Hex color strings handed to PIA_Func.Get_Color: color paints idle dots and current_color
     * paints the dot of the shown page.
     */
    private String color = "FFFFFF";
    private String current_color = "FF6600";

    private float scale;

    public PIA_Swipe_View(Context C, int X, int Y, int Width, int Height) {
        super(C);
        context = C;

        // Every size given to the constructor is in design units multiplied by the screen scale,
        // e.g. Width 320 at scale 1.5 becomes 480 px.
        float sx = PIA_Screen.ScaleValue();
        scale = sx;
        Log.i(TAG, "scale = " + sx + ". " + PIA_Screen.screen.width);

        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams((int) (Width * sx), (int) (Height * sx));
        pa.leftMargin = (int) (X * sx);
        pa.topMargin = (int) (Y * sx);
        setLayoutParams(pa);

        //ViewFlipper
        viewflipper = new ViewFlipper(context);
        viewflipper.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(viewflipper);

        //Dot Controller
        dotcontroller = new LinearLayout(context);
        dotcontroller.setOrientation(LinearLayout.HORIZONTAL);
        dotcontroller.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The dot row sits 20 design units above the bottom: Height 200 at scale 1.5 gives a top
        // margin of 270 px.
        lp.topMargin = (int) ((Height - 20) * sx);
        Log.i(TAG, " Height :" + Height + " ,h=" + Height * sx + ", Margin = " + lp.topMargin + ", " + (Height - 30) * sx);
        addView(dotcontroller, lp);
    }

    public void show_adv_next() {
        // Does nothing with zero or one page, or when the last page is already shown. The old dot
        // is dimmed before the flip and the new one lit after it, because getDisplayedChild
        // changes with showNext.
        if (Total_Fipper_Image > 1 && viewflipper.getDisplayedChild() < Total_Fipper_Image - 1) {
            set_dot_color(dotarray.get(viewflipper.getDisplayedChild()), color);
            // The slide animations are looked up by name among the app's own anim resources.
            int r1 = context.getResources().getIdentifier("in_from_right", "anim", context.getPackageName());
            int r2 = context.getResources().getIdentifier("out_to_left", "anim", context.getPackageName());
            viewflipper.setInAnimation(context, r1);
            viewflipper.setOutAnimation(context, r2);
            viewflipper.showNext();
            set_dot_color(dotarray.get(viewflipper.getDisplayedChild()), current_color);

            if (cb != null)
                cb.PIA_Swipe_view_CallBack(viewflipper.getDisplayedChild());
        }
    }

    public void show_adv_pervious() {
        if (Total_Fipper_Image > 1 && viewflipper.getDisplayedChild() > 0) {
            set_dot_color(dotarray.get(viewflipper.getDisplayedChild()), color);
            // Uses the platform's slide animations, mirroring the direction used for next.
            viewflipper.setInAnimation(context, android.R.anim.slide_in_left);
            viewflipper.setOutAnimation(context, android.R.anim.slide_out_right);
            viewflipper.showPrevious();
            set_dot_color(dotarray.get(viewflipper.getDisplayedChild()), current_color);

            if (cb != null)
                cb.PIA_Swipe_view_CallBack(viewflipper.getDisplayedChild());
        }
    }

    public void hide_dot() {
        dotcontroller.setVisibility(View.GONE);
    }

    /**
     * Affects only dots painted later; dots already drawn keep their color until set_dot_color
     * repaints them.
     */
    public void dot_color(String color) {
        this.color = color;
    }

    public void dot_current_color(String color) {
        this.current_color = color;
    }

    /**
     * Replaces the dot row's layout, keeping it centered horizontally and placing its top at Y
     * design units.
     */
    public void dot_ypos(int Y) {
        float scale = PIA_Screen.ScaleValue();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = (int) (Y * scale);
        dotcontroller.setLayoutParams(lp);
    }

    public void callback(PIA_Swipe_view_CallBack CB) {
        this.cb = CB;
    }


    /**
     * The first dot added is painted as current because the flipper starts on child 0. Each dot is
     * a 10-unit square with a 5-unit corner radius, so it renders as a circle, followed by a
     * 5-unit spacer. The row becomes visible once there are two pages, and adding a page after
     * hide_dot shows it again.
     */
    public void addview(View view) {
        viewflipper.addView(view);
        Total_Fipper_Image++;

        //Load image Indicator Dot
        RelativeLayout split = new RelativeLayout(context);
        split.setLayoutParams(PIA_init.frame(0, 0, 5, 5, scale));

        RelativeLayout dot = new RelativeLayout(context);
        dot.setLayoutParams(PIA_init.frame(0, 0, 10, 10, scale));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PIA_Func.Get_Color((dotarray.isEmpty()) ? current_color : color, 1f));
        shape.setCornerRadius(5 * scale);
        dot.setBackground(shape);

        dotcontroller.addView(dot);
        dotcontroller.addView(split);
        dotarray.add(dot);

        if (dotarray.size() > 1) {
            dotcontroller.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh drawable on each call rather than editing the existing background.
     */
    public void set_dot_color(RelativeLayout dot, String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PIA_Func.Get_Color(color, 1f));
        shape.setCornerRadius(5 * scale);
        dot.setBackground(shape);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // The swipe threshold is in raw touch pixels and is not scaled.
        int gate_x = 60;
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = touchevent.getX();
                lastY = touchevent.getY();
                break;
            }
            // Cancel is handled like a release, so an interrupted gesture can still flip pages.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isTouch = false;

                float currentX = touchevent.getX();
                Log.i(TAG, " lastx " + lastX + ", currentx=" + currentX);

                // A finger that moves right by more than 60 px goes to the previous page, e.g.
                // down at 100 and up at 200.
                if (lastX < currentX && (currentX - lastX) > gate_x) {
                    if (viewflipper.getDisplayedChild() > 0)
                        show_adv_pervious();
                }
                // A finger that moves left by more than 60 px goes to the next page, e.g. down at
                // 300 and up at 200.
                if (lastX > currentX && (lastX - currentX) > gate_x) {
                    if (viewflipper.getDisplayedChild() < Total_Fipper_Image - 1)
                        show_adv_next();
                }
                // Movement under 10 px on both axes counts as a tap on the shown page.
                if (Math.abs(lastX - currentX) < 10 && Math.abs(lastY - touchevent.getY()) < 10) {
                    if (cb != null)
                        cb.Swipe_view_Click(viewflipper.getDisplayedChild());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                break;
            }
        }
        // Returning true for every event keeps the later move and up events coming to this view.
        return true;
    }
}
