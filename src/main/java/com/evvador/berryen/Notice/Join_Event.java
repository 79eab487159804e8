/*
 * Lets the user register up to ten guest names and a remark for the notice in
 * Global.notice_detail. On creation it requests the existing guest list to prefill the form. The
 * join button is validated and confirmed before join_api posts the form. Both requests share one
 * callback, and api_action, set just before each call, tells the replies apart: 0 for the list, 1
 * for the join. A successful join sets the PIA_Temp flag "goto_guestview" to "1", which onCreate
 * resets to "".
 */
package com.evvador.berryen.Notice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Device.PIA_Keyboard;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Swipe.PIA_Swipe_Photo_View;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class Join_Event extends Activity implements PIA_Button_CallBack,API_CallBack {

	private PIA_View pview;
	private PIA_View detailview;

	private PIA_Keyboard keyboard;
	private Top_BarClass topbar;
	private PIA_View submit;
	
	private ScrollView scrollview;
	
	private PIA_Swipe_Photo_View image;
	
	private Popup popup;

	
	private API api;
	private int api_action =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		this.setContentView(PIA_init.rootview(this));
		
		topbar = new Top_BarClass(this,PIA_LangString.get("join_this_event"),null);
		
		// A 120-wide strip at x 200 puts a second "join" button at the top right; it has the same
		// id and callback as the form's bottom button, so both follow the same path.
		submit = new PIA_View(this,200,0,120,40,this);
		submit.add_button("join",40,5, 80, 30, PIA_LangString.get("join_event"), config.White_Color, config.main_color, 16, "", 0, 0, "");
		
		pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, this);
		pview.style(config.White_Color ,false);
		pview.add_static_image("grey_bg", 0,0,320,30,true);
		pview.add_label(PIA_LangString.get("name_list"), 10,5,100,20,config.main_color,16,"",PIA_View.alignleft);		
		pview.add_row(0);
	
		for (int n=1;n<=10;n++)
		{
			pview.add_label(PIA_LangString.get("guest") + n,10,10,100,20,config.Text_Color,16,"",PIA_View.alignleft);
			// Field id "guest_n" pairs with the key "guest_namen" used in the join request and in
			// the list reply.
			pview.add_edittext("guest_" + n, 80, 5, 230, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignright);
			pview.add_line(0, 40, 320, config.grey_line);			
			pview.add_row(0);
		}
		
		pview.add_label(PIA_LangString.get("remark"), 10,10,100,20,config.Text_Color,16,"",PIA_View.alignleft);
		pview.add_row(0);
		pview.add_textarea("user_remark", 10, 0, 300, 50, 100,config.Text_Color);
		pview.add_row(0);
		
		pview.add_button("join", 70, 30, 180, 40, PIA_LangString.get("join_event"), config.White_Color, config.main_color, 16, "", 20, 0, "");
		pview.add_row(20);
		
		scrollview = pview.get_vscroll();
		
		PIA_Func.root_addview(this, submit);				
		PIA_Func.root_addview(this, scrollview);				
		
		get_request_list();
		
		popup = new Popup(this);		
		// Clearing the flag here means it reads "1" only after a join succeeds in this screen.
		PIA_Temp.value.set("goto_guestview", "");
		
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();      
        
    }
	
	public void get_request_list()
	{		
		api_action = 0;
		api = new API(this, true, this);
		api.post_clear();
		
		api.post.set("notice_id",Global.notice_detail.get("notice_id"));
		api.call(config.notice_quest_list, true);		
	}
		
	@Override
	public void PIA_Button_Click(String button_id) {
		
		switch (button_id)
		{
			case "join": 
				
				PIA_Keyboard.hide(this);
				if (check_valid())
				{
					// The "confirm" case is the only route to join_api; the confirmation popup
					// gets this activity as its callback.
					popup.confirm_message(this);
				}
				break;
				
			case "confirm":
				join_api();
				break;			
		}				
	}	
	
	private void join_api()
	{
		api_action = 1;
		// A new API object is made for each request, with api_action set first so that the reply
		// reaches case 1.
		api = new API(this, true, this);
		api.post_clear();
		
		api.post.set("user_remark",pview.get_textarea_value("user_remark"));	
		api.post.set("notice_id",Global.notice_detail.get("notice_id"));		
		
		for (int n=1;n<=10;n++)
		{
			api.post.set("guest_name" + n,pview.get_text_value("guest_" + n));			
		}		
		
		api.call(config.notice_add_user, true);	
						
	}
	
	public boolean check_valid()
	{
		boolean valid = true;
		
		// Only the first guest is required; for example, names in guest_2 and guest_3 with guest_1
		// empty still fail.
		if (pview.get_text_value("guest_1").length()==0)
		{
			valid = false;
			popup.Error_message(PIA_LangString.get("error_guest"));
		}
				
		return valid;
	}  
	
	@Override
	public void API_CallBack(API_Result PIA_result) {

		switch (api_action)
		{
			case 0:
				
				if (PIA_result.data.size()>0)
				{
					// Only the first record is read; its guest_name1 to guest_name10 fill the ten
					// fields.
					PIA_KeyValue guest_data = PIA_result.data.get(0);
					
					for (int n=1;n<=10;n++)
					{
						pview.setvalue("guest_" + n, guest_data.get("guest_name" + n) );					
					}
				}
				else
				{
					// With no earlier registration, the first guest defaults to the stored user
					// name.
					pview.setvalue("guest_1",PIA_LocalValue.get("user_name"));
				}
				
				break;
				
			case 1:
				PIA_Temp.value.set("goto_guestview", "1");
				popup.close_message(PIA_LangString.get("event_success"));
				break;
		}
		
		
	}

	@Override
	public void API_CallBack_Error(String message) {
		
	}
}
