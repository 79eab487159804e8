/*
 * Builds the notice detail layout in one of two mutually exclusive forms, chosen by whether a join
 * callback is given. Without one, it is a single web view keyed "notice_detail" for HTML content.
 * With one, it has a title, plain-text detail, a header, labelled rows for date, time, venue and
 * price, and a join button wired to that callback. Callers fill the keyed elements afterwards, so
 * the element ids are what ties the layout to the data.
 */
package com.evvador.berryen.Notice;

import android.app.Activity;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class Detail_View {

	
	public static PIA_View GetView(Activity activity, PIA_Button_CallBack join_callback)
	{
		
		final int fontsize = 16;
		
		PIA_View pview = new PIA_View(activity,0,0,320,0,join_callback);	
		
		// Only this branch makes "notice_detail" a web view; Notice_detail1 passes null and casts
		// that item to WebView, so passing a callback there would break the cast.
		if (join_callback == null)
		{
			
			pview.add_webview("notice_detail", 5, 0, 310);
			pview.add_row(10);
		}
		
		if (join_callback != null)
		{
		
			pview.add_text("notice_title", 10, 10, 300, 0, config.Text_Color, 18, "");
			pview.add_row(5);
			pview.add_text("notice_detail", 10, 0, 300, 0, config.TextGrey_Color, 14, "");
			pview.add_row(10);
			
			pview.add_static_image("grey_bg", 0, 0, 320, 30, true);
			pview.add_label(PIA_LangString.get("basic_information"), 10,5,300,20,config.main_color,16,"",PIA_View.alignleft);
			pview.add_row(0);
			
			pview.add_label(PIA_LangString.get("date"), 10,5,200,20,config.Text_Color,fontsize,"",PIA_View.alignleft);
			// Each value cell ends at x 310 (100 + 210 here, 60 + 250 for venue), so right-aligned
			// values line up with the end of the 310-wide separator lines.
			pview.add_right_text("notice_date", 100,5,210,20,config.Text_Color,fontsize,"");	
			pview.add_row(5);
			pview.add_line(10, 0, 310, config.grey_line);
			pview.add_row(0);
			
			pview.add_label(PIA_LangString.get("time"), 10,5,200,20,config.Text_Color,fontsize,"",PIA_View.alignleft);
			pview.add_right_text("notice_time", 100,5,210,20,config.Text_Color,fontsize,"");	
			pview.add_row(5);
			pview.add_line(10, 0, 310, config.grey_line);
			pview.add_row(0);
			
			pview.add_label(PIA_LangString.get("venue"), 10,5,200,20,config.Text_Color,fontsize,"",PIA_View.alignleft);
			pview.add_right_text("notice_venue", 60,5,250,0,config.Text_Color,fontsize,"");	
			pview.add_row(5);
			pview.add_line(10, 0, 310, config.grey_line);
			pview.add_row(0);

			pview.add_label(PIA_LangString.get("price"), 10,5,200,20,config.Text_Color,fontsize,"",PIA_View.alignleft);
			pview.add_right_text("notice_price", 100,5,210,20,config.Text_Color,fontsize,"");	
			pview.add_row(5);
			pview.add_line(10, 0, 310, config.grey_line);
			pview.add_row(10);
			
			// At x 70 with width 180, the button leaves 70 on each side of the 320-wide view, so
			// it sits centred.
			pview.add_button("join", 70, 30, 180, 40, PIA_LangString.get("join"), config.White_Color, config.main_color, 16, "", 20, 0, "");
			pview.add_row(20);
		}
		
		return pview;
	}
}
