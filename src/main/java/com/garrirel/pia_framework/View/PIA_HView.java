/*
 * A horizontal row that lays views side by side with an optional scaled gap after each one,
 * keeping a running total of their widths in hwidth. Each width is added in a runnable posted
 * after the view is added, so get_width gives a partial or zero sum until those runnables have
 * run. add_String places a single-line text in its own relative-layout cell.
 */
package com.garrirel.pia_framework.View;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;

public class PIA_HView extends LinearLayout {
	float scale = PIA_Screen.ScaleValue();
	int space = 0;
	int hwidth = 0;
	Context context;

	public PIA_HView(Context ctx, int x, int y, int width, int height,
			int Space) {
		super(ctx);
		context = ctx;
		// Space is given in design units and scaled once here, so 10 at scale 2 gives 20 pixels.
		space = (int) (Space * scale);
		setOrientation(HORIZONTAL);
		setLayoutParams(PIA_init.frame(x, y, width, height, scale));
	}

	public void add_view(final View view) {
		if (space > 0) {
			// The gap becomes the view's right padding, and setPadding also sets the other three
			// sides to 0.
			view.setPadding(0, 0, space, 0);
		}
		addView(view);
		view.post(new Runnable() {				 
			@Override
			public void run() {
				// This runs after the view is laid out, so the measured width includes the padding
				// gap.
				hwidth += view.getMeasuredWidth();				
			}
		});
	}
	
	public int get_width() {
		return hwidth;
	}

	public void setfgap(int Gap) {
		// Unlike the constructor, this stores the gap unscaled, and it affects only views added
		// afterwards.
		space = Gap;
	}

	public void add_String(final String value, int y, String fontcolor, int fontsize,
			String fonts) {
		TextView item = new TextView(context);
		item.setText(value);
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * fontsize);
		item.setTextColor(PIA_Func.Get_Color(fontcolor, 1.0f));
		item.setSingleLine(true);
		item.setGravity(Gravity.TOP);
		if (!"".equals(fonts)) {
			PIA_Func.Set_Font(item, fonts);
		}
		// Top padding moves the text down by the scaled y, and right padding adds the gap.
		item.setPadding(0, (int) (y * scale), space, 0);

		PIA_View pview = new PIA_View(context, 0, y, 100, 100, null);
		pview.add_label(value, 0, y, 0, 0, fontcolor, fontsize, fonts,
				PIA_View.alignleft);
		final RelativeLayout sub = new RelativeLayout(context);
		sub.setLayoutParams(PIA_init.frame(0, 0, 0, 0, scale));
	
		sub.addView(item);

		addView(sub);
		sub.post(new Runnable() {				 
			@Override
			public void run() {
				hwidth += sub.getMeasuredWidth();
			}
		});
	}
}
