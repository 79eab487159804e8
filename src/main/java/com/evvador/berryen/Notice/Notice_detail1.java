/*
 * Shows the notice held in Global.notice_detail as a swipe photo view plus a scrolling panel that
 * holds the web-view form of Detail_View, whose HTML init loads. The top bar is given this
 * activity as its callback, and the "share" case builds a text from the notice and hands it to
 * Global.Share.
 */
package com.evvador.berryen.Notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Swipe.PIA_Swipe_Photo_View;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_View;

public class Notice_detail1 extends Activity implements PIA_Button_CallBack {

	private static final String TAG = "notice";
	
	private PIA_View pview;
	private PIA_View detailview;

	private Top_BarClass topbar;
	
	private PIA_Swipe_Photo_View image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(PIA_init.rootview(this));
		
		topbar = new Top_BarClass(this, "資 訊", this);
		
		image = new PIA_Swipe_Photo_View(this,0,40,320,0,null);
		
		// A null callback selects the layout where "notice_detail" is a web view, which init
		// depends on.
		detailview = Detail_View.GetView(this, null);
		
		pview =new PIA_View(this,0,40,320,PIA_Screen.height_320-40,null);
		pview.style(config.White_Color,false);
		
		pview.add_pia_view(detailview);
		
		// Must run after detailview exists, since init fills it and fetches its web view.
		init();
		
		PIA_Func.root_addview(this, image);
		PIA_Func.root_addview(this, pview);		
		
    }
	
	private void init()
	{		
		PIA_KeyValue detail = Global.notice_detail;	

		Log.i(TAG," detail " +  detail.get("notice_detail"));
		
		for (int n=1;n<=5;n++)
		{
			if (detail.get("notice_image"+n).replace("\\","/").contains("http"))
			{
				
			}
		}
						
		detailview.setvalue(detail);		
		WebView webview = (WebView)detailview.get_item("notice_detail");		
		
		// With a null base URL, the notice's HTML string is loaded directly as text/html in UTF-8.
		webview.loadDataWithBaseURL(null, detail.get("notice_detail"), "text/html", "UTF-8", null);
	}	

	@Override
	public void PIA_Button_Click(String button_id) {
		
		switch (button_id)
		{
			case "share":
				
				// For example, title "A" and sharing text "B" give "A\n\nB\n\n": each part is
				// followed by a blank line.
				String message = Global.notice_detail.get("notice_title") + "\n\n" + Global.notice_detail.get("notice_sharing") + "\n\n";
				
				Log.i(TAG," share message ==== " +  Global.notice_detail.get("notice_sharing"));
				
				Global.Share(this, Global.notice_detail.get("notice_title"), message,Global.notice_detail.get("notice_image1"));
				break;
			
			
		}
		
	}
}
