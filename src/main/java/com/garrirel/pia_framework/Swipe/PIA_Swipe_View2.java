/*
 * Lays pages side by side on a horizontal strip and slides that strip to scroll between them, with
 * a dot indicator row and swipe gestures. add_view places each page in the next slot on body_view,
 * widens the strip and adds a dot; current_View tracks the leftmost shown page, and the dot at
 * that index is highlighted. A transparent overlay receives left and right swipes from
 * PIA_Gesture, which arrive in PIA_Gesture_Swipe_CallBack and call show_adv_next or
 * show_adv_pervious. Those methods start an animation, and only when it finishes do they update
 * current_View, the dots and the callback.
 */
package com.garrirel.pia_framework.Swipe;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Gesture_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_View_Animate_Callback;
import com.garrirel.pia_framework.Controller.PIA_Gesture;
import com.garrirel.pia_framework.Ext_View.PIA_View_Animate;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;

import java.util.ArrayList;

public class PIA_Swipe_View2 extends AbsoluteLayout implements PIA_Gesture_CallBack {
    private static final String TAG = "pia_swipe_view";
    private Context context;

    private ArrayList<RelativeLayout> dotarray = new ArrayList<>();
    private int Total_View = 0;
    private int current_View = 0;
    private PIA_Swipe_view_CallBack cb;
    private Boolean isTouch = false;
    private String color = "FFFFFF";
    private String current_color = "FF6600";
    private AbsoluteLayout body_view;
    private LinearLayout dotcontroller;
    /**
     * Cleared while a slide animation runs, so further swipes are ignored until it completes.
     */
    private Boolean action = true;
    private float scale;
    private final int width;
    private final int height;
    /**
     * Top of the dot row in design units; it defaults to 20 above the bottom.
     */
    private int y = 0;
    private PIA_Gesture gesture;
    /**
     * Width of one page in design units; width / view_width pages fit in the view at once.
     */
    private int view_width = 0;

    public PIA_Swipe_View2(Context C, int X, int Y, int Width, int Height, int view_width, PIA_Swipe_view_CallBack callback) {
        super(C);
        this.context = C;
        scale = PIA_Screen.ScaleValue();
        width = Width;
        height = Height;
        cb = callback;
        y = height - 20;
        this.view_width = view_width;

        setLayoutParams(PIA_init.frame(X, Y, Width, Height, scale));

        body_view = new AbsoluteLayout(context);
        body_view.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), 0, 0));

        //Dot Controller
        dotcontroller = new LinearLayout(context);
        dotcontroller.setOrientation(LinearLayout.HORIZONTAL);
        dotcontroller.setVisibility(View.GONE);
        addView(body_view);
        addView(dotcontroller);


        AbsoluteLayout gesture_view = new AbsoluteLayout(context);
        gesture_view.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), 0, 0));
        // Added after body_view and dotcontroller so it sits on top and receives the gestures.
        addView(gesture_view);
        gesture = new PIA_Gesture();
        gesture.set_swipe_leftright(gesture_view, this);
    }

    public void show_adv_next() {
        // This is integer division: width 300 with view_width 100 gives 3 visible pages, so with 5
        // pages current_View can only advance from 0 up to 2, keeping the last pages in view.
        // view_width must be nonzero.
        int size = width / view_width;
        if (current_View < Total_View - size && action) {
            action = false;
            set_dot_color(dotarray.get(current_View), color);
            PIA_View_Animate.transformto(body_view, -view_width, 0, new PIA_View_Animate_Callback() {
                @Override
                public void PIA_View_Animate_Callback() {
                    action = true;
                    // The index moves only after the animation finishes, so dotarray.get here
                    // lights the dot of the new page.
                    current_View++;
                    set_dot_color(dotarray.get(current_View), current_color);
                    if (cb != null) {
                        cb.PIA_Swipe_view_CallBack(current_View);
                    }
                }
            });
        }
    }

    public void show_adv_pervious() {
        if (current_View > 0 && action) {
            action = false;
            set_dot_color(dotarray.get(current_View), color);
            // Shifts the strip by one page width to the right.
            PIA_View_Animate.transformto(body_view, view_width, 0, new PIA_View_Animate_Callback() {
                @Override
                public void PIA_View_Animate_Callback() {
                    action = true;
                    current_View--;
                    set_dot_color(dotarray.get(current_View), current_color);
                    if (cb != null) {
                        cb.PIA_Swipe_view_CallBack(current_View);
                    }
                }
            });
        }
    }

    public void hide_dot() {
        dotcontroller.setVisibility(View.GONE);
    }

    public void dot_color(String color) {
        this.color = color;
    }

    public void dot_current_color(String color) {
        this.current_color = color;
    }

    /**
     * Only stored here; the dot row is moved to this position on the next add_view.
     */
    public void dot_ypos(int Y) {
        y = Y;
    }

    public void add_view(View view) {
        LinearLayout pview = new LinearLayout(context);
        // Page i starts at x = i * view_width * scale, computed before Total_View is incremented.
        pview.setLayoutParams(new LayoutParams((int) (view_width * scale), (int) (height * scale), (int) (Total_View * view_width * scale), 0));
        pview.setGravity(Gravity.CENTER);
        pview.addView(view);
        Total_View++;
        // The strip's width grows to fit all the pages.
        body_view.setLayoutParams(new LayoutParams((int) (view_width * Total_View * scale), (int) (height * scale), 0, 0));
        body_view.addView(pview);

        //Load image Indicator Dot
        RelativeLayout split = new RelativeLayout(context);
        split.setLayoutParams(PIA_init.frame(0, 0, 5, 5, scale));

        RelativeLayout dot = new RelativeLayout(context);
        dot.setLayoutParams(PIA_init.frame(0, 0, 10, 10, scale));
        GradientDrawable shape = new GradientDrawable();
        // The first dot starts highlighted, matching current_View 0.
        shape.setColor(PIA_Func.Get_Color((dotarray.isEmpty()) ? current_color : color, 1f));
        shape.setCornerRadius(5 * scale);
        dot.setBackground(shape);

        // Each page adds 15 units to the dot row (a 10-unit dot plus a 5-unit spacer), and the row
        // is centered with a 5-unit offset. E.g. width 300 with 4 pages: (300 - 60) / 2 + 5 = 125
        // units from the left, 60 units wide.
        int x = (int) (((width - (Total_View * 15)) / 2 + 5) * scale);
        int dwidth = (int) ((Total_View * 15) * scale);
        dotcontroller.setLayoutParams(new LayoutParams(dwidth, (int) (10 * scale), x, (int) (y * scale)));
        dotcontroller.addView(dot);
        dotcontroller.addView(split);
        dotarray.add(dot);

        if (dotarray.size() > 1) {
            dotcontroller.setVisibility(View.VISIBLE);
        }
    }

    public void set_dot_color(RelativeLayout dot, String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PIA_Func.Get_Color(color, 1f));
        shape.setCornerRadius(5 * scale);
        dot.setBackground(shape);
    }

    @Override
    public void PIA_Gesture_Swipe_CallBack(String direction, View view) {
        // A finger moving right reveals earlier pages, and a finger moving left reveals later
        // ones.
        switch (direction) {
            case "Gesture_Right":
                show_adv_pervious();
                break;
            case "Gesture_Left":
                show_adv_next();
                break;
        }
    }

    @Override
    public void PIA_Gesture_Pan_CallBack(int Status, int x, int y, View view) {

    }

    @Override
    public void PIA_Gesture_LongPress_CallBack(View view) {

    }
}
