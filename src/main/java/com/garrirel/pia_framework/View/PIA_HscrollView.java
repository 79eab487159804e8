/*
 * A horizontally scrolling strip that wraps each added view in its own vertical LinearLayout cell
 * with a scaled right gap, and lines the cells up in one horizontal body. add_view returns an
 * index into childview, which remove later uses to take that cell out, and reset empties both the
 * body and the list.
 */
package com.garrirel.pia_framework.View;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.util.ArrayList;

public class PIA_HscrollView extends HorizontalScrollView {
	private LinearLayout Body;
	private int gap = 0;
	private float scale = PIA_Screen.ScaleValue();
	private ArrayList<View> childview = new ArrayList<View>();

	public PIA_HscrollView(int x, int y, int width, int height) {
		super(PIA_init.context);

		setLayoutParams(PIA_init.frame(x, y, width, height, scale));
		setPadding(0, 0, (int) (5 * scale), 0);
		Body = new LinearLayout(PIA_init.context);
		Body.setOrientation(LinearLayout.HORIZONTAL);
		Body.setLayoutParams(PIA_init.frame(0, 0, 0, 999, scale));
		LayoutTransition lt = new LayoutTransition();
		// Removed cells vanish at once, while other layout changes still animate.
		lt.disableTransitionType(LayoutTransition.DISAPPEARING);
		Body.setLayoutTransition(lt);
		addView(Body);
	}

	public void set_gap(int Gap) {
		gap = Gap;
	}

	public int add_view(View view) {
		LinearLayout child_sub = new LinearLayout(PIA_init.context);

		child_sub.setOrientation(LinearLayout.VERTICAL);
		child_sub.setLayoutParams(PIA_init.frame(0, 0, 0, 999, scale));
		// The gap in force when a view is added is applied to it, so set_gap affects only later
		// views.
		child_sub.setPadding(0, 0, (int) (gap * scale), 0);

		child_sub.addView(view);
		childview.add(child_sub);
		Body.addView(child_sub);
		// The index stays valid after remove, because the cell leaves Body but stays in childview;
		// after reset, indexes start again from 0.
		return childview.size() - 1;
	}

	public void resize() {

	}

	public void remove(int id) {
		Body.removeView(childview.get(id));
	}

	public void reset() {
		Body.removeAllViews();
		childview.clear();
	}

}
