/*
 * Shows the names registered for the current notice in a panel below y 80. show() posts the notice
 * id from Global.notice_detail, and the API reply rebuilds a table with one row per name and
 * reports the count back to the owning Notice_detail2. Each show() fetches the list afresh; hide()
 * only hides the panel.
 */
package com.evvador.berryen.Notice;

import android.view.View;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_TableView;
import com.garrirel.pia_framework.View.PIA_View;

public class Guest_View implements API_CallBack{

	private final PIA_View pview;	
	private final PIA_TableView table_view;
	private final Notice_detail2 activity;

	private boolean isload = false;	
	
	private API api;		
	
	public Guest_View(Notice_detail2 detail_activity)
	{
		this.activity = detail_activity;	
		
		pview = new PIA_View(activity, 0, 80, 320, PIA_Screen.height_320 - 80, null);
		pview.style(config.White_Color ,false);
		
		pview.add_static_image("grey2_bg", 0,0,320,30,true);
		pview.add_label(PIA_LangString.get("name_list"), 10,5,100,20,config.main_color,16,"",PIA_View.alignleft);
		
		pview.add_row(0);
		// The header row takes 30, so the table gets height_320 - 110 (the 80 panel offset plus
		// 30) to reach the bottom of the screen.
		pview.add_view("view", 0, 0, 320, PIA_Screen.height_320 - 110, PIA_View.aligncenter);		
		
		table_view  = new PIA_TableView(0, 0,320, PIA_Screen.height_320 - 110, null);
		pview.setview("view", table_view);
		
		api = new API(detail_activity, true, this);
	}	
		
	public View get_view()
	{
		return pview;					
	}		
	
	public void hide()
	{
		pview.setVisibility(View.GONE);
	}
	
	public void show()
	{	
		load_data();
		pview.setVisibility(View.VISIBLE);
	}	
		
	private void load_data()
	{
		api.post_clear();
		api.post.set("notice_id", Global.notice_detail.get("notice_id"));
		api.call(config.notice_user_list, true);		
	}	
	
	@Override
	public void API_CallBack(API_Result PIA_result) {
		
		
		// Clearing first keeps rows from piling up, since every show() brings a new reply.
		table_view.clear();
		
		for (int n=0;n< PIA_result.data.size();n++)
		{
			PIA_View item = new PIA_View(activity,0,0,320,0,null);
			
			item.add_text("text", 10, 10,300, 0, config.Text_Color, 16, "");
			item.setvalue("text", PIA_result.data.get(n).get("name"));
			item.add_row(10);
			item.add_line(0, 0, 320, config.grey_line);			
			
			table_view.add_view(item);
		}	
		
		// Called even when there are no rows, so the activity's count also updates to 0.
		activity.update_count(PIA_result.data.size());
		
	}

	@Override
	public void API_CallBack_Error(String message) {

	
	}
		
}
