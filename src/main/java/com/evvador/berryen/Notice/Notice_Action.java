/*
 * Carries out like, support, love and comment actions on a notice for the activity that creates
 * it, all posted to config.notice_action with action_id 1 to 4. Each action first requires a
 * stored member session id and otherwise shows a login error. Comments go through a popup:
 * notice_comment remembers the notice id and opens it, and the submit button sends the text. The
 * single API object reports every reply here, and api_action, set before each call, picks the
 * success message.
 */
package com.evvador.berryen.Notice;

import android.app.Activity;
import android.util.Log;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Popup_View;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class Notice_Action implements API_CallBack,PIA_Button_CallBack {

	private final API api;
	/**
	 * Read when a reply arrives, so it holds the most recently started request; if two requests
	 * are in flight, both replies get the later one's message.
	 */
	private int api_action=0;
	
	private final PIA_View comment_view;
	private final PIA_Popup_View popview;
	
	private String notice_id ="";
	
	private static final String TAG="Notice Action";
	
	private final Popup popup;
	
	public Notice_Action(Activity activity)
	{		
		api = new API(activity,true,this);	
		
		// Width 280 with 10-pixel margins: the textarea spans 10 to 270, and the two 125-wide
		// buttons sit at 10 and 145, leaving a 10 gap between them.
		comment_view = new PIA_View(activity, 0, 0, 280, 0, this);
		
		comment_view.style(config.White_Color, true);
		comment_view.add_label(PIA_LangString.get("write_comment"), 10,10,200,20,config.Text_Color,16,"",PIA_View.alignleft);
		comment_view.add_row(10);
		comment_view.add_textarea("comment", 10, 0, 260,55, 200, config.Text_Color);
		comment_view.add_row(10);
		comment_view.add_button("submit", 10, 0, 125, 30, PIA_LangString.get("submit"), config.White_Color, config.main_color , 16, "", 15,0,"");
		comment_view.add_button("cancel", 145, 0, 125, 30, PIA_LangString.get("cancel"), config.White_Color, config.TextGrey_Color , 16, "", 15,0,"");
		comment_view.add_row(10);
		
		popview = new PIA_Popup_View(activity, comment_view,true);			
		
		popup = new Popup(activity);
	}
	
	
	public void notice_like(String notice_id)
	{
		
		// An empty session id counts as not logged in; the same check guards all four actions.
		if (PIA_LocalValue.get("member_session_id").length() == 0)
		{
			popup.Error_message(PIA_LangString.get("login_error"));
		} 
		else
		{		
			api_action = 1;
			api.post_clear();
			api.post.set("action_id", "1");
			api.post.set("notice_id", notice_id);
			api.call(config.notice_action, true);
		}
	}
	
	public void notice_support(String notice_id)
	{
		
		if (PIA_LocalValue.get("member_session_id").length() == 0)
		{
			popup.Error_message(PIA_LangString.get("login_error"));
		} 
		else
		{
			api_action = 2;
			api.post_clear();
			api.post.set("action_id", "2");
			api.post.set("notice_id", notice_id);
			api.call(config.notice_action, true);
		}
	}
	
	public void notice_love(String notice_id)
	{
		
		if (PIA_LocalValue.get("member_session_id").length() == 0)
		{
			popup.Error_message(PIA_LangString.get("login_error"));
		} 
		else
		{
			api_action = 3;
			api.post_clear();
			api.post.set("action_id", "3");
			api.post.set("notice_id", notice_id);
			api.call(config.notice_action, true);
		}
	}
	
	public void notice_comment(String notice_id)
	{
		if (PIA_LocalValue.get("member_session_id").length() == 0)
		{
			popup.Error_message(PIA_LangString.get("login_error"));
		} 
		else
		{	
			// Kept in the field because the submit click that uses it comes later from the popup.
			this.notice_id = notice_id;		
			comment_view.setvalue("comment", "");
			popview.show();
		}
	}

	@Override
	public void API_CallBack(API_Result PIA_result) {
		
		switch (api_action)
		{
			case 1:				
				popup.img_message("icon_like","like_success");		
				break;
			
			case 2:
				popup.img_message("icon_support","support_success");
				break;
				
			case 3:
				popup.img_message("icon_love","love_success");
				break;
				
			case 4:
				popup.message("write_comment_success");
				break;					
		}
		
	}

	@Override
	public void API_CallBack_Error(String message) {
		
		// Logs a fixed text; the server message is only shown in the popup.
		Log.i(TAG,"Error message");
		popup.Error_message(message);
	}


	@Override
	public void PIA_Button_Click(String button_id) {
		
		switch (button_id)
		{
			case "submit":
				
				// The popup closes on submit even when the comment is empty; an empty comment
				// sends nothing and shows no message.
				popview.hide();
				
				if (comment_view.get_textarea_value("comment").length() > 0)
				{
					api_action = 4;
					api.post_clear();
					api.post.set("action_id", "4");
					api.post.set("notice_id", notice_id);
					api.post.set("action_text", comment_view.get_textarea_value("comment"));
					api.call(config.notice_action, true);
				}				
				break;
				
			case "cancel":				
				popview.hide();
				break;				
		
		}		
	}
}
