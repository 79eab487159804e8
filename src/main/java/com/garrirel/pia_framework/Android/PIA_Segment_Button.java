/*
 * Draws a horizontal segmented control, a row of equal-width buttons of which at most one is
 * selected. The selected button is filled with button_color and lettered in text_color, and the
 * others use the reverse. The first button has rounded left corners and the last has rounded right
 * corners. Both a tap and setbutton repaint the old selection as unselected and then the new one
 * as selected, tracked in current_button. Only a tap that changes the selection reports to the
 * callback, as itemname, a dot and the index.
 */
package com.garrirel.pia_framework.Android;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;

public class PIA_Segment_Button extends RelativeLayout {

    private final PIA_Button_CallBack callback;
    private final float scale;
    private RelativeLayout item;
    private final String button_color;
    private final String text_color;
    private Button [] buttons;
    private final float r;
    private final View.OnClickListener clistener;

    /**
     * -1 means no selection, e.g. when default_button matched no index.
     */
    private int current_button = -1;

    public PIA_Segment_Button(Context context, String itemname, int x, int y, int width, int height, String [] button_text, int fontsize, String text_color, String button_color, int round, int default_button, PIA_Button_CallBack button_callback) {
        super(context);

        callback = button_callback;
        scale = PIA_Screen.ScaleValue();
        this.button_color = button_color;
        this.text_color = text_color;

        int max_i = button_text.length;
        // Integer division, so width 200 with three buttons gives 66 each.
        int b_width = width / max_i;

        // Buttons overlap by one unit so that neighbouring borders coincide, and three buttons of
        // 66 need 66*3 - 3 + 1 = 196.
        this.setLayoutParams(PIA_init.frame(x,y, b_width*max_i - max_i + 1, height,scale));




        // Corner radius in pixels, scaled like the layout.
        r = round * scale;

        clistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ids are the array indexes set in the loop below, so the id picks the button.
                int id = v.getId();
                // Tapping the selected button does nothing and reports nothing.
                if ( current_button != id ) {
                    if ( current_button >=  0 ) {
                        GradientDrawable shape_g = new GradientDrawable();
                        shape_g.setStroke((int) (1 * scale),PIA_Func.Get_Color(button_color, 1f));
                        shape_g.setColor(PIA_Func.Get_Color(text_color,1f));
                        buttons[current_button].setTextColor(PIA_Func.Get_Color(button_color,1f));
                        if ( current_button == 0 ) {
                            // Radii go in pairs for top-left, top-right, bottom-right and
                            // bottom-left, so this array rounds only the left side.
                            shape_g.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
                        }
                        if ( current_button == buttons.length - 1) {
                            shape_g.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
                        }
                        buttons[current_button].setBackground(shape_g);
                    }
                    current_button = id;

                    GradientDrawable shape = new GradientDrawable();
                    shape.setStroke((int) (1 * scale), PIA_Func.Get_Color(button_color, 1f));
                    shape.setColor(PIA_Func.Get_Color(button_color,1f));
                    buttons[current_button].setTextColor(PIA_Func.Get_Color(text_color, 1f));
                    if ( current_button == 0 ) {
                        shape.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
                    }
                    if ( current_button == buttons.length - 1) {
                        shape.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
                    }
                    buttons[current_button].setBackground(shape);

                    if ( callback != null ) {
                        // Reports e.g. "mode.2" for the third button of an item named mode.
                        callback.PIA_Button_Click( itemname + "." + current_button);
                    }

                }
            }
        };

        buttons = new Button[max_i];

        for (int i = 0; i < button_text.length; i++) {
            buttons[i] = new Button(context);
            // Each button moves left by its index, giving x of 0, 65 and 130 for width 66.
            buttons[i].setLayoutParams(PIA_init.frame(i * b_width - i, 0, b_width, height, scale));
            buttons[i].setText(button_text[i]);
            // Font size is scaled and set in pixels, so it follows the same scale as the layout.
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * fontsize);
            buttons[i].setId(i);
            buttons[i].setPadding(0,0,0,0);
            GradientDrawable shape = new GradientDrawable();
            shape.setStroke((int) (1 * scale), PIA_Func.Get_Color(button_color,1f));
            if ( i == 0 ) {
                shape.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
            }
            if ( i == max_i - 1) {
                shape.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
            }
            // A default_button outside 0 to max_i - 1 leaves every button unselected.
            if ( i == default_button ) {
                shape.setColor(PIA_Func.Get_Color(button_color,1f));
                buttons[i].setTextColor(PIA_Func.Get_Color(text_color,1f));
                current_button = default_button;
            } else {
                shape.setColor(PIA_Func.Get_Color(text_color,1f));
                buttons[i].setTextColor(PIA_Func.Get_Color(button_color,1f));
            }
            buttons[i].setBackground(shape);
            buttons[i].setOnClickListener(clistener);
            this.addView(buttons[i]);
        }

    }

    /**
     * Selects a button from code without calling the callback. new_button must be a valid index
     * into buttons, and passing the current index just repaints it as selected.
     */
    public void setbutton(int new_button) {


        if ( current_button >=  0 ) {
            GradientDrawable shape = new GradientDrawable();
            shape.setStroke((int) (1 * scale), PIA_Func.Get_Color(button_color,1f));
            shape.setColor(PIA_Func.Get_Color(text_color,1f));
            buttons[current_button].setTextColor(PIA_Func.Get_Color(button_color,1f));
            if ( current_button == 0 ) {
                shape.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
            }
            if ( current_button == buttons.length - 1) {
                shape.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
            }
            buttons[current_button].setBackground(shape);
        }
        current_button = new_button;
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke((int) (1 * scale), PIA_Func.Get_Color(button_color,1f));
        shape.setColor(PIA_Func.Get_Color(button_color,1f));
        buttons[current_button].setTextColor(PIA_Func.Get_Color(text_color,1f));
        if ( current_button == 0 ) {
            shape.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
        }
        if ( current_button == buttons.length - 1) {
            shape.setCornerRadii(new float[]{0, 0, r, r, r, r, 0, 0});
        }
        buttons[current_button].setBackground(shape);

    }




}
