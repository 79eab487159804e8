/*
 * Builds a form-style Android screen out of widgets placed at absolute positions. A vertical Body
 * column holds stacked RelativeLayout rows, and each add_* call places one widget in the current
 * row, while add_row and add_row_box close that row and open a new one. Every widget's kind and
 * creation arguments are recorded in item_define as a string array headed by a type word, and
 * named widgets also go into itemview, so setvalue can find a widget by name, branch on its type
 * word and apply text, HTML, images, selection or on/off state. Clicks go to the list callback
 * when set_list_callback has supplied one, else to the constructor's button callback. Nested
 * PIA_Views added with add_pia_view receive the same key/value data when setvalue takes a
 * PIA_KeyValue.
 */
package com.garrirel.pia_framework.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.garrirel.pia_framework.API.URLImageParser;
import com.garrirel.pia_framework.Android.Drawable_TextView;
import com.garrirel.pia_framework.Android.PIA_List_Adapter;
import com.garrirel.pia_framework.Android.PIA_Segment_Button;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_CheckBox_CallBack;
import com.garrirel.pia_framework.Controller.PIA_CheckBox_Controller;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Swipe.PIA_Swipe_View2;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Positions and sizes given to the add_* methods are in unscaled units: they are handed to
 * PIA_init.frame together with the scale from PIA_Screen.ScaleValue(), while font sizes, radii and
 * padding are multiplied by it here, e.g. fontsize 14 at scale 2 gives 28 px text.
 */
public class PIA_View extends RelativeLayout  {
    private static final String TAG = "PIA_View";
    /**
     * Serves two roles: it is the row index that clicks pass to the list callback, and the counter
     * behind the auto names "item"+tag. Each auto-naming add (row, line, label, label line, nested
     * view, static image) increments it, and click handlers read it at click time.
     */
    private  int tag = 0;
    private float scale;
    /**
     * Receives the item name, or the name with .on/.off or picker data appended, when no list
     * callback is set; when this is null those clicks are dropped.
     */
    private PIA_Button_CallBack callback;
    /**
     * When non-null, takes precedence over callback for buttons, image buttons, on/off image
     * buttons, text buttons and switches; pickers and segment buttons never use it.
     */
    private PIA_API_TableView_CallBack list_callback;
    /**
     * Read only by the on/off image button, which stores its state in the adapter item at index
     * tag.
     */
    private PIA_List_Adapter list_adapter;
    /**
     * Created on the first add_checkbox call and shared by every checkbox in this view.
     */
    private PIA_CheckBox_Controller checkbox;
    /**
     * Values for the type argument of add_edittext: 1 email, 2 phone, 3 signed decimal number, 4
     * password; 0 matches no case there and keeps the EditText default.
     */
    public static int keybroad_text = 0;
    public static int keybroad_email = 1;
    public static int keybroad_phone = 2;
    public static int keybroad_number = 3;
    public static int keybroad_password = 4;

    /**
     * Gravity values for the align argument of add_view and add_label and the leftright argument
     * of add_edittext.
     */
    public static int alignleft = Gravity.LEFT;
    public static int alignright = Gravity.RIGHT;
    public static int aligncenter = Gravity.CENTER;
    /**
     * State strings for an on/off image button in setvalue: "0" and "1" set off and on directly
     * and clear any lock, "3" locks the current state and "4" unlocks it.
     */
    public static String onoff_on = "1";
    public static String onoff_off = "0";
    public static String onoff_stop = "3";
    public static String onoff_start = "4";
    /**
     * Constructor geometry in unscaled units, kept so get_vscroll can place its ScrollView where
     * this view was.
     */
    public int view_height = 0;
    public int view_width = 0;
    public int view_x = 0;
    public int view_y = 0;
    /**
     * Keyed by item name in insertion order. Index 0 of each array is the type word that setvalue
     * switches on, and the rest are the creation arguments as strings, which setvalue parses back
     * by position for images.
     */
    public Map<String, String[]> item_define = new LinkedHashMap<>();
    /**
     * Holds only widgets added under a caller-given name, plus nested PIA_Views and row-box
     * containers; auto-named labels, lines and static images never enter it, so they cannot be
     * reached by name later. A caller name of the form item<n> shares its key space with the auto
     * names, and put replaces an earlier entry with the same key.
     */
    public Map<String, View> itemview = new LinkedHashMap<>();
    /**
     * Receives the name of each widget in the order added, auto names included; rows, nested views
     * and row boxes are not listed.
     */
    private ArrayList<String> itemname_array = new ArrayList<>();
    /**
     * Vertical column that stacks the rows and spacers from top to bottom.
     */
    public LinearLayout Body ;
    public Context context;
    /**
     * Row that the add_* methods place widgets into; add_row and add_row_box replace it, after
     * which earlier rows get no new widgets.
     */
    private RelativeLayout current_subview;

    /**
     * Places this view at X,Y with the given size, then builds Body with one empty row so add_*
     * calls work immediately.
     */
    public PIA_View(Context C, int X, int Y,int Width, int Height, PIA_Button_CallBack CB){
        super(C);

        // C is cast to Activity for the permission check, so passing any other kind of Context
        // throws ClassCastException.
        PIA_Config.check_permission((Activity)C);
        context = C;
        callback = CB;
        scale = PIA_Screen.ScaleValue();
        RelativeLayout.LayoutParams lp  = PIA_init.frame(X,Y,Width,Height,scale);
        setLayoutParams(lp);


        view_height = Height;
        view_width = Width;
        view_x = X;
        view_y = Y;

        Body = new LinearLayout(C);
        Body.setOrientation(LinearLayout.VERTICAL);
        Body.setLayoutParams(PIA_init.frame(0,0,999,0,scale));
        addView(Body);

        RelativeLayout sub = new RelativeLayout(C);
        sub.setLayoutParams(PIA_init.frame(0,0,999,0,scale));
        Body.addView(sub);
        current_subview = sub;

        // This entry has no itemview counterpart, so setvalue("pview_init", ...) only logs that
        // the item does not exist; the pia_view scan in setvalue skips it as well.
        item_define.put("pview_init", new String[]{"pview_init",X+"",Y+"",Width+"",Height+""});

    }

    /**
     * Sets only the context: Body and current_subview stay null and scale stays 0, and the swipe
     * view, position, size and scale arguments are not stored, so the add_* methods depend on the
     * other constructor.
     */
    public PIA_View(PIA_Swipe_View2 pia_swipe_view2, int x, int y, int width, int height, float scale, Context C) {
        super(C);
        context = C;
    }

    /**
     * Sets a flat background first; when RoundCorner is above zero, a rounded GradientDrawable
     * with scaled radius and border replaces it, e.g. RoundCorner 4 and borderwidth 1 at scale 2
     * give an 8 px radius and a 2 px border. With RoundCorner 0 the border arguments have no
     * effect.
     */
    public void style(String BackgroundColor, int RoundCorner, String bordercolor, int borderwidth) {
        setBackgroundColor(PIA_Func.Get_Color(BackgroundColor, 1f));

        if (RoundCorner > 0) {
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(PIA_Func.Get_Color(BackgroundColor, 1f));
            shape.setCornerRadius((int) (RoundCorner * scale));
            shape.setStroke((int) (borderwidth * scale), PIA_Func.Get_Color(bordercolor, 1f));
            setBackground(shape);
        }
        item_define.put("pview_style2", new String[]{"pview_style2",BackgroundColor, ""+RoundCorner, bordercolor, ""+borderwidth});
    }

    /**
     * With true, the background becomes a GradientDrawable with a fixed 5-unit radius (10 px at
     * scale 2) and no border; a null RoundCorner throws NullPointerException on unboxing.
     */
    public void style(String BackgroundColor, Boolean RoundCorner) {
        setBackgroundColor(PIA_Func.Get_Color(BackgroundColor, 1f));

        if ( RoundCorner ) {
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(PIA_Func.Get_Color(BackgroundColor, 1f));
            shape.setCornerRadius(5 * scale);
            setBackground(shape);
        }
        item_define.put("pview_style", new String[]{"pview_style",BackgroundColor, ""+RoundCorner});
    }

    /**
     * Makes this view act as one list row: row becomes the index passed back with each click and
     * the position used to look up the adapter item, and CB receives clicks in place of the
     * constructor callback. Auto-named adds made after this call increment the stored row.
     */
    public void set_list_callback(int row, PIA_API_TableView_CallBack CB, PIA_List_Adapter pia_list_adapter ) {
        tag = row;
        list_callback = CB;
        list_adapter = pia_list_adapter;
    }

    /**
     * Adds a spacer of height gap and then starts a new row. Items added afterwards go below the
     * spacer.
     */
    public void add_row(  int gap ) {

        RelativeLayout gap_item = new RelativeLayout(context);
        gap_item.setLayoutParams(PIA_init.frame(0,0,999,gap,scale));
        Body.addView(gap_item);

        RelativeLayout sub = new RelativeLayout(context);
        sub.setLayoutParams(PIA_init.frame(0,0,999,0,scale));
        Body.addView(sub);
        current_subview = sub;

        // Rows get an auto name and an item_define entry but no itemview entry, so name lookups
        // skip them.
        tag++;
        String itemname = "item"+tag;
        item_define.put(itemname, new String[]{"row",gap+""});

    }

    /**
     * Places pview in its own container directly in Body, then opens a fresh row for later
     * widgets. The container, not pview, is stored under itemname, so setview and
     * set_item_visibale act on the wrapper. With no item_define entry, setvalue(PIA_KeyValue) does
     * not recurse into pview.
     */
    public void add_row_box(  String itemname, PIA_View pview ) {

        RelativeLayout box_item = new RelativeLayout(context);
        box_item.setLayoutParams(PIA_init.frame(0,0,999,0,scale));
        box_item.addView(pview);
        Body.addView(box_item);
        RelativeLayout sub = new RelativeLayout(context);
        sub.setLayoutParams(PIA_init.frame(0,0,999,0,scale));
        Body.addView(sub);
        current_subview = sub;

        itemview.put(itemname,box_item);
    }


    /**
     * Draws a rule one unit high; an empty color falls back to light gray. The line is auto-named,
     * so it cannot be looked up later.
     */
    public void add_line( int x, int y,int width, String color) {
        RelativeLayout item = new RelativeLayout(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,1,scale));

        if ( color.isEmpty() ) {
            item.setBackgroundColor(Color.LTGRAY);
        }else{
            item.setBackgroundColor(PIA_Func.Get_Color(color, 1f));
        }
        tag++;

        String itemname = "item"+tag;
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"line",""+x,""+y,""+width,color});

        current_subview.addView(item);
    }

    /**
     * Empty container with gravity align, intended to be filled later through setview, which casts
     * the stored view to RelativeLayout.
     */
    public void add_view(  String itemname, int x, int y,int width, int height, int align){
        RelativeLayout   item = new RelativeLayout(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setGravity(align);

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"view", x+"", y+"",width+"",height+"",align+""});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * The type word pia_view, with the auto name at index 1, lets setvalue(PIA_KeyValue) find this
     * nested view and pass it the same data.
     */
    public void add_pia_view( PIA_View pview){

        current_subview.addView(pview);
        tag++;

        String itemname = "item"+tag;
        item_define.put(itemname,new String[]{"pia_view",itemname});
        itemview.put(itemname, pview);


    }

    /**
     * Static one-line text whose overflow is cut with an ellipsis at the end. It is only
     * auto-named and never put in itemview, so its text cannot be changed after creation.
     */
    public void add_label(  String value, int x, int y,int width, int height, String fontcolor, int fontsize, String fonts, int align){
        TextView item = new TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setText(value);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setGravity(align);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }
        tag++;
        String itemname = "item"+tag;
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"label",""+x,""+y,""+width,""+height,fontcolor,""+fontsize,value,fonts,""+align});

        current_subview.addView(item);
    }

    /**
     * A label followed by a light-gray horizontal rule that fills the rest of the given width. The
     * recorded height is not used for layout, since height 0 is passed to frame.
     */
    public void add_label_line(  String value, int x, int y,int width, int height, String fontcolor, int fontsize, String fonts) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setLayoutParams(PIA_init.frame(x, y, width, 0, scale));

        TextView label = new TextView(context);
        label.setLayoutParams(PIA_init.frame(0, 0, 0, 0, scale));
        label.setText(value);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize * scale);
        label.setTextColor(PIA_Func.Get_Color(fontcolor, 1f));
        if (fonts != "") {
            PIA_Func.Set_Font(label, fonts);
        }
        LinearLayout line = new LinearLayout(context);
        // Weight 1 gives the line the space left after the label; the 5-unit margins keep it apart
        // from the text and the right edge, 10 px each at scale 2.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = (int)(5 * scale);
        params.rightMargin = (int)(5 * scale);
        line.setLayoutParams(params);
        line.setBackgroundColor(Color.LTGRAY);
        item.addView(label);
        item.addView(line);

        tag++;
        String itemname = "item"+tag;

        itemname_array.add(itemname);
        item_define.put(itemname, new String[]{"label_line", "" + x, "" + y, "" + width, "" + height, fontcolor, "" + fontsize, value, fonts});
        current_subview.addView(item);

    }

    /**
     * The background is one GradientDrawable: transparent when ButtonColor is empty, rounded when
     * round > 0, bordered when border > 0. Clicks report itemname, together with the row index
     * when a list callback is set.
     */
    public void add_button(  String itemname, int x, int y,int width, int height, String Button_text, String Textcolor, String ButtonColor, int fontsize,  String fonts, int round, int border, String bordercolor) {

        Button item = new Button(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setText(Button_text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(Textcolor,1f));
        item.setPadding(0, 0, 0, 0);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }
        GradientDrawable shape =  new GradientDrawable();
        if ( ButtonColor.equals("") ) {
            shape.setColor(Color.TRANSPARENT);
        }else {
            shape.setColor(PIA_Func.Get_Color(ButtonColor,1f));
        }
        if ( round > 0 ) {
            shape.setCornerRadius(round * scale);
        }
        if ( border > 0 ) {
            shape.setStroke((int)(border * scale), PIA_Func.Get_Color(bordercolor,1f));
        }
        item.setBackground(shape);
        // Kept non-focusable, like the image buttons, so the button never takes focus.
        item.setFocusable(false);
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The list callback wins over the plain callback; with neither set, the click is
                // ignored.
                if ( list_callback != null ) {
                    list_callback. API_TableView_ButtonClick(tag,itemname, PIA_View.this);
                }else {
                    if (callback != null) {
                        callback.PIA_Button_Click(itemname);
                    }
                }
            }
        });
        // Press feedback: ACTION_DOWN swaps in the flat PIA_Config.Button_touch_color, which drops
        // the rounded shape, and ACTION_UP restores the shape. Returning false lets the click
        // listener still fire.
        item.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    item.setBackground(shape);
                }else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    item.setBackgroundColor(PIA_Func.Get_Color(PIA_Config.Button_touch_color, 1f));
                }
                return false;

            }
        });

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"button",""+x,""+y,""+width,""+height,Button_text,Textcolor,ButtonColor, ""+fontsize, fonts, ""+round,""+border,bordercolor});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }
    /**
     * Width, height and radius are scaled before set_image, while border is passed as given; an
     * empty imagename leaves the image unset until setvalue supplies one.
     */
    public void add_image_button(  String itemname, int x, int y,int width, int height, String imagename, int round, int border, String bordercolor){

        PIA_Image item = new PIA_Image(context,x,y,width,height);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        if ( imagename != "" ) {
            item.set_image(imagename, (int)(width*scale), (int)(height*scale), (int)(round*scale), border, bordercolor, 1);
        }
        item.setFocusable(false);
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if ( list_callback != null ) {
                    list_callback. API_TableView_ButtonClick(tag,itemname, PIA_View.this);
                }else {
                    if (callback != null) {
                        callback.PIA_Button_Click(itemname);
                    }
                }
            }
        });
        item.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {

                }else if(event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return false;

            }
        });

        // setvalue reads this array by position: [3] width, [4] height, [6] round, [7] border, [8]
        // bordercolor.
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"image_button",""+x,""+y,""+width,""+height,imagename,""+round,""+border,bordercolor});
        current_subview.addView(item);
        itemview.put(itemname, item);
    }
    /**
     * Two-state image button whose state lives in its view id: 0 is off, 1 is on, and 100 is added
     * while locked. It starts with id 0 and shows the off image.
     */
    public void add_onoff_image_button(  String itemname, int x, int y,int width, int height, String on_imagename, String off_imagename, int round, int border, String bordercolor) {

        PIA_Image item = new PIA_Image(context,x,y,width,height);
        item.setId(0);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        item.set_image(off_imagename,(int)(width*scale), (int)(height*scale), (int)(round*scale), border, bordercolor, 1);
        item.setFocusable(false);
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The view id holds the on/off state; ids of 100 and above are locked and do not toggle
                int id = v.getId();
                int item_id ;
                // Example: id 0 becomes 1, shows the on image and reports name.on; id 101 stays
                // 101, item_id is 1, and the click reports name.on without toggling. Any id below
                // 100 other than 0 toggles to 0.
                if ( id < 100 ) {
                    id = (id==0)?1:0;
                    item_id = id ;
                    v.setId(id);

                }else {
                    item_id = id -100;
                }
                item.set_image ( (item_id == 1)?on_imagename: off_imagename);
                String clickname = itemname+"."+((item_id==1)?"on":"off");
                // With a list adapter, the resulting id, lock offset included, is written into the
                // adapter item at row tag under itemname, so the row's data holds the same state
                // as the view.
                if ( list_adapter != null ) {

                    PIA_KeyValue sdata = (PIA_KeyValue)list_adapter.getItem(tag);
                    sdata.set(itemname, id);
                }
                if ( list_callback != null ) {
                    list_callback. API_TableView_ButtonClick(tag,clickname, PIA_View.this);
                }else {

                    if (callback != null) {
                        callback.PIA_Button_Click(clickname);
                    }
                }
            }
        });
        itemname_array.add(itemname);
        // setvalue reads [3] width, [4] height, [5] on image, [6] off image, [7] round, [8] border
        // and [9] bordercolor from this array.
        item_define.put(itemname,new String[]{"onoff_image_button",""+x,""+y,""+width,""+height,on_imagename, off_imagename,""+round,""+border,bordercolor});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * Plain TextView used as a button: it routes clicks the same way as add_button but has no
     * background shape and no press feedback.
     */
    public void add_text_button(  String itemname, int x, int y,int width, int height, String Button_text, String Textcolor, int fontsize,  String fonts) {

        TextView item = new TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setText(Button_text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(Textcolor,1f));
        item.setPadding(0, 0, 0, 0);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if ( list_callback != null ) {
                    list_callback. API_TableView_ButtonClick(tag,itemname, PIA_View.this);
                }else {
                    if (callback != null) {
                        callback.PIA_Button_Click(itemname);
                    }
                }
            }
        });

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"text_button",""+x,""+y,""+width,""+height,Button_text,Textcolor, ""+fontsize, fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * The controller builds the CheckBox and is created with the first call's cb; cb in later
     * calls is ignored because the controller already exists.
     */
    public void add_checkbox(  String itemname, int x, int y, boolean ischecked, PIA_CheckBox_CallBack cb) {

        if ( checkbox == null ) {
            checkbox = new    PIA_CheckBox_Controller(cb);
        }
        CheckBox item = checkbox.add_checkbox ( itemname, x, y,  ischecked);
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"checkbox",""+x,""+y,""+ischecked});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }
    /**
     * Reports itemname.on or itemname.off on each change, routed the same way as button clicks.
     */
    public void add_switch(  String itemname, int x, int y, boolean on) {
        Switch item = new Switch(context);
        item.setLayoutParams(PIA_init.frame(x,y,0,0,scale));

        // Set before the listener is attached, so the initial state does not report a change.
        item.setChecked(on);
        item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String buttonvalue = "";
                if (isChecked) {
                    buttonvalue  = itemname + ".on";
                }else {
                    buttonvalue  = itemname + ".off";
                }
                if ( list_callback != null ) {

                    list_callback. API_TableView_ButtonClick(tag,buttonvalue, PIA_View.this);
                }else {
                    if (callback != null) {
                        callback.PIA_Button_Click(buttonvalue);
                    }
                }

            }
        });
        // setvalue has no switch case, so after creation a switch changes only through the user or
        // through the view returned by get_item.
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"switch",""+x,""+y,""+on});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }
    /**
     * Options come from itemString split on ##, e.g. "Red##Green##Blue" gives three entries and
     * selected_id 1 picks Green. Padding is 5 units, and the optional border is 1 px, unscaled.
     */
    public void add_picker( String itemname, int x, int y,int width, String itemString, int selected_id, boolean round, String borderColor, String bg ) {

        Spinner item = new Spinner(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,0,scale));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, itemString.split("##"));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int p = (int)(5*scale);
        item.setPadding( p,p,p,p);
        item.setAdapter(adapter);
        item.setSelection(selected_id);

        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(PIA_Func.Get_Color(bg,1f));
        if ( round ) {
            shape.setCornerRadius(5 * scale);
        }
        if ( !borderColor.isEmpty()  ) {
            shape.setStroke(1, PIA_Func.Get_Color(borderColor,1f));
        }
        item.setBackground(shape);

        item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                // Selections go only to the constructor callback, never to the list callback, as
                // name.position.text, e.g. color.1.Green.
                if ( callback != null ) {
                    callback. PIA_Button_Click(itemname+"."+position+"."+adapterView.getSelectedItem().toString());
                }

            }
            public void onNothingSelected(AdapterView arg0) {

            }
        });

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"picker",""+x,""+y,""+width,itemString, selected_id+"",""+round,borderColor,bg});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }
    /**
     * Loads the image once at creation; the image is auto-named and kept out of itemview, so it
     * cannot be replaced later. ScaleFill picks CENTER_CROP, otherwise CENTER_INSIDE.
     */
    public void add_static_image(String imagename, int x, int y,int width, int height, boolean ScaleFill ) {

        PIA_Image item = new PIA_Image(context,x,y,width,height);
        if ( ScaleFill ) {
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        item.set_image (imagename, 0,0,0,0,"", 0);

        tag++;
        String itemname = "item"+tag;
        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"static_image",""+x,""+y,""+width,""+height,ScaleFill+"",imagename});
        current_subview.addView(item);

    }

    /**
     * Text holder that starts empty and is filled later by setvalue as plain text.
     */
    public void add_text( String itemname, int x, int y,int width, int height, String fontcolor, int fontsize, String fonts){

        TextView item = new Drawable_TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"text",""+x,""+y,""+width,""+height,fontcolor,""+fontsize,fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * Same as add_text with centred gravity; setvalue treats the center_text type word like text.
     */
    public void add_center_text( String itemname, int x, int y,int width, int height, String fontcolor, int fontsize, String fonts){

        TextView item = new Drawable_TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        item.setGravity(Gravity.CENTER);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"center_text",""+x,""+y,""+width,""+height,fontcolor,""+fontsize,fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * Same as add_text with right gravity; setvalue treats right_text like text.
     */
    public void add_right_text( String itemname, int x, int y,int width, int height, String fontcolor, int fontsize, String fonts){

        TextView item = new Drawable_TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        item.setGravity(Gravity.RIGHT);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"right_text",""+x,""+y,""+width,""+height,fontcolor,""+fontsize,fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }
    /**
     * Height 0 is passed to frame. Linkify.ALL makes web addresses, email addresses, phone numbers
     * and map addresses clickable once setvalue sets the text.
     */
    public void add_plaintext( String itemname, int x, int y,int width, String fontcolor, int fontsize, String fonts){

        TextView item = new Drawable_TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,0,scale));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        item.setAutoLinkMask(Linkify.ALL);
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"plaintext",""+x,""+y,""+width,fontcolor,""+fontsize,fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * setvalue parses this item's value as HTML instead of setting it as plain text.
     */
    public void add_htmltext( String itemname, int x, int y,int width, String fontcolor, int fontsize, String fonts){

        TextView item = new TextView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,0,scale));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsize*scale);
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        if ( fonts != "" ) {
            PIA_Func.Set_Font(item,fonts);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"htmltext",""+x,""+y,""+width,fontcolor,""+fontsize,fonts});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * Holds an HTML fragment passed in through setvalue. Hardware layers are used from KitKat on,
     * software layers before it.
     */
    public void add_webview(String itemname, int x, int y,int width){

        WebView item = new WebView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,0,scale));
        item.setBackgroundColor(Color.TRANSPARENT);
        item.getSettings().setLoadWithOverviewMode(true);
        item.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            item.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        }else {
            item.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        item.setVerticalScrollBarEnabled(false);

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"webview",""+x,""+y,""+width});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * JavaScript is enabled for the embedded player that setvalue loads as an iframe.
     */
    public void add_youtube(  String itemname, int x, int y,int width, int height){
        WebView item = new WebView(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        item.setBackgroundColor(Color.DKGRAY);
        item.getSettings().setLoadWithOverviewMode(true);
        item.getSettings().setJavaScriptEnabled(true);

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"youtube",""+x,""+y,""+width,""+height});
        current_subview.addView(item);
        itemview.put(itemname, item);
    }

    /**
     * Single-line input capped at 100 characters. Radius and padding are scaled, but border is
     * used as a raw pixel width and drawn only when border > 0 and border_color is non-empty; an
     * empty bgcolor gives a transparent fill.
     */
    public void add_edittext( String itemname, int x, int y,int width, String fontcolor, String placeholder, int type, int round, int border, String border_color, String bgcolor, int leftright){

        EditText item = new EditText(context);
        item.setLayoutParams(PIA_init.frame(x,y,width,0,scale));

        item.setHint(placeholder);
        item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        item.setSingleLine(true);
        int pad = (int)(5*scale);
        item.setGravity(leftright);
        item.setPadding( pad,pad,pad,pad);

        GradientDrawable shape =  new GradientDrawable();

        shape.setCornerRadius(round * scale);

        if ( bgcolor.isEmpty() ) {
            shape.setColor(Color.TRANSPARENT);
        } else {
            shape.setColor(PIA_Func.Get_Color(bgcolor,1f));
        }


        if ( border > 0 && border_color.length() > 0) {
            shape.setStroke(border, PIA_Func.Get_Color(border_color,1f));
        }

        item.setBackground(shape);


        // type follows the keybroad_* constants, e.g. keybroad_number (3) gives a numeric keyboard
        // that also accepts a sign and a decimal point.
        switch (type) {
            case 1:
                item.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
                break;
            case 2:
                item.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                item.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER );
                break;
            case 4:
                item.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }


        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"edittext",""+x,""+y,""+width,fontcolor,placeholder,""+type,""+round,""+border,border_color,bgcolor,""+leftright});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * Multi-line input limited to max characters, with a white fill, a 1 px light-gray border and
     * a corner radius of PIA_Config.textinput_corner, scaled. Gravity TOP starts the text at the
     * top instead of the vertical centre.
     */
    public void add_textarea( String itemname, int x, int y,int width, int height, int max, String fontcolor){
        EditText item = new EditText(context);
        item.setLayoutParams( PIA_init.frame(x,y,width,height,scale));

        item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        item.setTextColor(PIA_Func.Get_Color(fontcolor,1f));
        int pad = (int)(5*scale);
        item.setPadding( pad,pad,pad,pad);

        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius(PIA_Config.textinput_corner * scale);
        shape.setColor( Color.WHITE);
        shape.setStroke(1, Color.LTGRAY);
        item.setBackground(shape);
        item.setGravity(Gravity.TOP);

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"textarea",""+x,""+y,""+width,""+height,""+max,fontcolor});
        current_subview.addView(item);
        itemview.put(itemname, item);
    }

    /**
     * Creates an empty image; the picture arrives through setvalue, which reuses the size,
     * ScaleFill, radius and border recorded here.
     */
    public void add_image(  String itemname,int x, int y,int width, int height,
                            boolean ScaleFill, int round , int border, String bordercolor  ){

        PIA_Image item = new PIA_Image(context,x,y,width,height);
        if ( ScaleFill ) {
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"image",""+x,""+y,""+width,""+height,""+ScaleFill,""+round,""+border,bordercolor});

        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    /**
     * PIA_Segment_Button receives the constructor callback directly, so segment clicks never reach
     * the list callback. item_define keeps only the type word because setvalue needs nothing else:
     * it passes the parsed index to setbutton.
     */
    public void add_segment_button(  String itemname, int x, int y, int width, int height, String  button_text[], String text_color, String button_color, int default_button, int fontsize,  int round  ) {


        PIA_Segment_Button  item = new PIA_Segment_Button(context,itemname,x,y,width,height,button_text, fontsize, text_color, button_color, round, default_button, callback);

        itemname_array.add(itemname);
        item_define.put(itemname,new String[]{"segment_button"});
        current_subview.addView(item);
        itemview.put(itemname, item);

    }

    public void Autoheight( float hspace ) {

    }

    /**
     * Returns null for auto-named widgets and unknown names.
     */
    public View get_item(String itemname) {
        return itemview.get(itemname);
    }

    /**
     * Wraps this view in a vertical ScrollView that takes over the constructor's position and
     * size, while this view's margins are reset so it starts at the scroll view's top-left. Call
     * it before this view has a parent, since ScrollView.addView rejects a child that already has
     * one, and add the returned ScrollView to the screen instead of this view.
     */
    public ScrollView get_vscroll() {
        ScrollView item = new ScrollView(context);
        // The cast holds because the constructor set RelativeLayout.LayoutParams obtained from
        // PIA_init.frame.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;
        this.setLayoutParams(params);

        Log.i(TAG,"View height :"+view_height +", Params height:"+params.height);

        item.setLayoutParams(PIA_init.frame(view_x,view_y,view_width,view_height,scale));
        item.addView(this);
        item.setPadding(0,0, 0, 0);
        return item;
    }


    /**
     * item must be registered in itemview and be a TextView or a subclass, such as the text
     * fields, buttons and edit texts.
     */
    public void setcolor( String item, String color) {
        TextView t = (TextView)itemview.get(item);
        t.setTextColor(PIA_Func.Get_Color(color,1f));
    }

    /**
     * Applies every key/value pair to this view by name, converting each value with toString, then
     * repeats the whole set on each nested pia_view in the order they were added. Keys meant only
     * for a nested view just log a missing-item message at this level.
     */
    public void setvalue( PIA_KeyValue keyValue) {
        for ( Map.Entry<String, Object> entry : keyValue.item.entrySet() ) {
            Log.i(TAG,"Set value :"+ entry.getKey() +","+entry.getValue());
            String key = entry.getKey();
            String tab = entry.getValue().toString();
            setvalue ( key, tab);
        }
        for ( Map.Entry<String, String[]> entry : item_define.entrySet() ) {
            String[] tab = entry.getValue();
            if ( tab[0].equals("pia_view") ) {
                // tab[1] holds the auto name under which add_pia_view stored the nested view.
                PIA_View pv = (PIA_View)itemview.get ( tab[1] );
                pv.setvalue(keyValue);
            }
        }
    }

    /**
     * Replaces everything inside the named container with view; the name must belong to add_view
     * or add_row_box, since the stored view is cast to RelativeLayout.
     */
    public void setview( String itemname, View view) {
        RelativeLayout v = (RelativeLayout) itemview.get(itemname);
        v.removeAllViews();
        v.addView(view);
    }

    /**
     * true uses GONE, so the widget also gives up its space in the row; false makes it visible
     * again.
     */
    public void set_item_visibale( String itemname, Boolean hide) {
        View v = itemview.get(itemname);
        if ( hide ) {
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setvalue(String item, String value) {

         // Only items placed in itemview can be set. Auto-named items (labels, label lines, lines,
         // static images, rows) are never registered there, and boxes from add_row_box have no
         // item_define entry, so they hold no value either.
         if ( !itemview.containsKey(item) || !item_define.containsKey(item) ) {
             Log.i(TAG," Item :"+item+" is not exists");
         }else {
             Log.i(TAG," Set Value "+item+","+value);
             String[] define = item_define.get(item);

             // Items that pass the lookup but have no case here, such as switch, view and
             // pia_view, are left unchanged.
             switch ( define[0] ) {
                 case "edittext" :
                 case "textarea" :
                 case "edittext_adv" :
                     EditText t = (EditText)itemview.get(item);
                     t.setText(value);
                     break;
                 case "text" :
                 case "plaintext" :
                 case "center_text" :
                 case "right_text" :
                     TextView v = (TextView)itemview.get(item);
                     v.setText(value);
                     break;
                 case "htmltext" :
                     TextView v1 = (TextView)itemview.get(item);
                     // The value is rebuilt as a spannable from HTML, with URLImageParser as the
                     // image getter for img tags in this TextView.
                     v1.setText(Html.fromHtml(value, new URLImageParser( v1,context), null), TextView.BufferType.SPANNABLE);
                     break;
                 case "youtube" :
                     WebView w1 = (WebView)itemview.get(item);
                     // Returning false lets this WebView load navigations itself instead of
                     // handing them to another app.
                     w1.setWebViewClient(new WebViewClient(){
                         @Override
                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                             Log.i(TAG,"webView "+url);
                             return false;
                         }
                     });
                     // value is the player URL; htmlEncode escapes quotes and ampersands so the
                     // URL stays inside the src attribute, and the iframe is pinned to fill the
                     // WebView.
                     w1.loadData("<iframe width='100%' height='100%' style='position:absolute;left:0px;top:0px' src='"+TextUtils.htmlEncode(value)+"' frameborder='0' allowfullscreen></iframe>", "text/html", "utf-8");
                     break;
                 case "webview" :
                     WebView w2 = (WebView)itemview.get(item);
                     // With a null base URL the markup loads with about:blank as its base.
                     w2.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
                     break;
                 case "image" :
                     PIA_Image im = (PIA_Image)itemview.get(item);

                     // ScaleFill was stored as "true" or "false"; true selects fit mode 2 for
                     // set_image and false selects mode 3.
                     int fit_mode = (define[5].equals("true"))? 2: 3;

                     // Width, height, round and border are parsed back from item_define and
                     // scaled, e.g. width "100" at scale 2 becomes 200.
                     im.set_image(value, (int)(Integer.parseInt(define[3])*scale), (int)(Integer.parseInt(define[4])*scale), (int)(Integer.parseInt(define[6])*scale), (int)(Integer.parseInt(define[7])*scale), define[8], fit_mode);
                     break;
                 case "image_button" :
                     PIA_Image im2 = (PIA_Image)itemview.get(item);
                     im2.set_image(value, (int)(Integer.parseInt(define[3])*scale), (int)(Integer.parseInt(define[4])*scale), (int)(Integer.parseInt(define[6])*scale), (int)(Integer.parseInt(define[7])*scale), define[8], 1);
                     break;
                 case "onoff_image_button" :
                     // value must be numeric, or parseInt throws NumberFormatException.
                     int vid = Integer.parseInt(value);
                     PIA_Image im3 = (PIA_Image)itemview.get(item);
                     int im3_id = im3.getId();
                     // Example: id 1 with "3" becomes 101, locked on, and a later "4" turns it
                     // back into 1. For "3" and "4" the direct assignment below is skipped, since
                     // vid is neither <= 1 nor >= 100.
                     if ( value.equals ( onoff_start) && im3_id >= 100) {
                         im3.setId(im3.getId() - 100);
                     }else if ( value.equals(onoff_stop) && im3_id < 100) {
                         im3.setId(im3.getId() + 100);
                     }
                     // Values up to 1 and from 100 upward overwrite the id outright, clearing or
                     // setting the lock, e.g. "101" makes the button locked on.
                     if ( vid <= 1 || vid >= 100 ) {
                         im3.setId(vid);
                     }

                     // The lock offset is stripped to choose the image: state 1 shows the on image
                     // and anything else shows the off image.
                     int mid  = (im3.getId() >= 100)? im3.getId()- 100: im3.getId();
                     im3.set_image( (mid==1)? define[5]: define[6], (int)(Integer.parseInt(define[3])*scale), (int)(Integer.parseInt(define[4])*scale), (int)(Integer.parseInt(define[7])*scale), (int)(Integer.parseInt(define[8])*scale), define[9], 1);
                     break;
                 case "button" :
                     Button b = (Button)itemview.get(item);
                     b.setText(value);
                     break;
                 case "checkbox" :
                     if ( checkbox != null ) {
                         // Only "1" checks the box; any other value unchecks it. If no checkbox
                         // was ever added, nothing happens.
                         checkbox.setvalue(item, value.equals("1"));
                     }
                     break;
                 case "picker":
                     Spinner spinner = (Spinner)itemview.get(item);
                     // value is the option index, not the option text.
                     spinner.setSelection(Integer.parseInt(value));
                     break;
                 case "segment_button":
                     PIA_Segment_Button sm = (PIA_Segment_Button)itemview.get(item);
                     // value is the index of the segment to select.
                     sm.setbutton(Integer.parseInt(value));
                     break;
             }


         }

    }
    /**
     * Reads the current text of an edit text or text area by name; the name must be registered and
     * refer to an EditText.
     */
    public String get_text_value(String key) {
        EditText t = (EditText)itemview.get(key);
        return t.getText().toString();
    }
    /**
     * Uses the same lookup as get_text_value and accepts any registered EditText.
     */
    public String get_textarea_value(String key) {
        EditText t = (EditText)itemview.get(key);
        return t.getText().toString();
    }
}
