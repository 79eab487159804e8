/*
 * Training tab that lists meetings followed by a block of training videos. start asks
 * p2_training_Action to fetch both lists. When it reports back through PIA_Button_Click with
 * "API_CallBack", init_data rebuilds the table. Each row carries a tap button named "meeting_N" or
 * "training_N", and its index N is read back to open the meeting detail page or the training video
 * link.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.Global;
import com.evvador.berryen.Training.Training_Detail;
import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Loading;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_TableView;
import com.garrirel.pia_framework.View.PIA_View;

public class p2_view implements Base_View , PIA_Button_CallBack{
    private static final String TAG = "p2_view";
    private final PIA_View pview;
    private PIA_View traning_view;
    private final Activity activity;
    private final PIA_TableView tableview;
    private boolean isload = false;
    private final p2_training_Action training_api;

    public p2_view(Activity c){
        this.activity = c;
        pview = new PIA_View(c,0,0,320, PIA_Screen.height_320-config.footer_height,null);
        pview.style(config.White_Color,false);
        pview.add_pia_view(Global.home_Top(activity));
        pview.add_row(0);
        int tableview_height = PIA_Screen.height_320 - config.footer_height - 45;
        pview.add_view("tableview",0,0,320, tableview_height,PIA_View.aligncenter);
        tableview = new PIA_TableView(0,0,320, tableview_height ,null);
        pview.setview("tableview",tableview);
        training_api = new p2_training_Action(activity, this);

    }
    /**
     * Called once both lists have arrived, so meetlist and trainlist must be non-null. It clears
     * the table first, so each reload replaces the rows instead of adding to them.
     */
    public void init_data(){
        tableview.clear();
        int n;
        for(n=0;n< training_api.meetlist.size(); n++) {
            PIA_KeyValue row = training_api.meetlist.get(n);
            PIA_View listitem = new PIA_View(activity,0,0,320,70,this);
            listitem.add_static_image( "icon_train" , 10, 10, 50, 50, false);
            listitem.add_label( row.get("meeting_title") , 70, 15, 230, 20, config.Text_Color, 16, "", PIA_View.alignleft);
            listitem.add_label( row.get("meeting_date") , 70, 35, 100, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
            listitem.add_label( row.get("meeting_time"), 150, 35, 150, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
            listitem.add_static_image( "arrow_right2", 300, 20, 15, 25, false);
            listitem.add_line(70,69,300,config.grey_line);
            // The row index goes into the button name: "meeting_2" is turned back into meetlist
            // index 2 by goto_meeting.
            listitem.add_image_button("meeting_"+n,0,0,320,60,"",0,0,"");
            tableview.add_view(listitem);
        }
        // create training view
        traning_view = new PIA_View(activity,0,0,320,0,this);
        traning_view.style(config.bg_color,false);
        traning_view.add_static_image("grey2_bg",0,0,320,30,true);
        traning_view.add_label( PIA_LangString.get("training_video"),10,5,200, 20, config.main_color, 16, "", PIA_View.alignleft);
        traning_view.add_row(0);

        for(n=0;n<training_api.trainlist.size();n++) {
            PIA_KeyValue row = training_api.trainlist.get(n);
            // An empty training_image falls back to "home_default".
            String image = row.get("training_image").length()==0 ? "home_default" : row.get("training_image") ;
            traning_view.add_static_image( image , 10, 7, 108, 63, false);
            traning_view.add_text( "title", 125 , 7 , 190, 0 , config.Text_Color , 16 , "");
            traning_view.setvalue( "title" , row.get("training_title") );
            traning_view.add_line( 125 , 70 , 280 , config.Dark_Grey_color);
            traning_view.add_image_button("training_" + n, 0, 0, 320, 70, "", 0, 0, "");
            traning_view.add_row(0);
        }
        // The training block is added only when at least one training exists.
        if(training_api.trainlist.size() > 0)
            tableview.add_view(traning_view);
    }

    @Override
    public void start() {
        // The loading indicator shows only until the first successful build; later tab switches
        // reload without it.
        training_api.load(!isload);
    }

    @Override
    public void close() {

    }


    @Override
    public View get_view() {
        return pview;
    }

    @Override
    public void resume() {

    }

    @Override
    public void PIA_Button_Click(String button) {
        Log.i(TAG,"Click " + button);
        switch(button){
            case  "API_CallBack":
                PIA_Loading.show(activity);
                init_data();
                PIA_Loading.hide();
                isload = true;
                break;
            default:
                // Both checks run, but a name is either "meeting_N" or "training_N", so at most
                // one matches.
                if(button.contains("meeting_")) {
                    goto_meeting(button);
                }
                if(button.contains("training_")){
                    goto_training(button);
                }
                break;
        }
    }

    private void goto_training(String button){
        // "training_4".split("_")[1] gives "4", the trainlist index of the tapped row.
        int id = Integer.parseInt(button.split("_")[1]);
        PIA_Func.open_url(activity,training_api.trainlist.get(id).get("training_video_link"));
    }
    private void goto_meeting(String button){
        int id = Integer.parseInt(button.split("_")[1]);
        // The meeting row goes to Global.meeting_detail for Training_Detail to read.
        Global.meeting_detail = training_api.meetlist.get(id);
        PIA_Open_Page.New_Page(activity, Training_Detail.class);
    }
}
