/*
 * Shows a list of PIA_View objects as cells of a scrolling grid, held in a relative layout placed
 * at a scaled frame. The inner List_Adapter owns the list and returns the stored views themselves
 * as cells. Every change to the list must be followed by notifyDataSetChanged, which add_view,
 * delete_row and clear do directly or through reload. A tap on a cell reports its position and
 * view to the optional callback.
 */
package com.garrirel.pia_framework.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_TableView_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.util.ArrayList;

public class PIA_GrideView extends RelativeLayout {
	static final private String TAG = "PIA_GriadeView";
	private Context context;
	private float scale = 1;
	private List_Adapter adapter;
	private GridView gridView;

	public PIA_GrideView(int x, int y, int width, int height,
			final PIA_TableView_CallBack CB) {
		super(PIA_init.context);
		scale = PIA_Screen.ScaleValue();
		setLayoutParams(PIA_init.frame(x, y, width, height, scale));
		adapter = new List_Adapter();
		gridView = new GridView(PIA_init.context);
		// The frame uses a scale of 1, so these values are not multiplied by the screen scale.
		gridView.setLayoutParams(PIA_init.frame(0, 0, 999, 999, 1));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, " ON item Click " + position);
				if (CB != null) {
					// The callback receives the very PIA_View object that was added, looked up by
					// the tapped position.
					CB.PIA_TableView_Selectrow(position, adapter.get_view(position));
				}
			}
		});
		// A transparent selector hides the default highlight drawn on a pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		addView(gridView);
	}

	public void set_column(int column){
		gridView.setNumColumns(column);
	}
	
	public void reload() {
		adapter.notifyDataSetChanged();
	}

	public void clear() {
		adapter.reset();
		// AdapterView refuses removeAllViews; reload lays the cells out again.
		gridView.removeAllViewsInLayout();
		reload();
	}

	public void delete_row(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from ArrayList.remove before
		// the grid is notified.
		adapter.delete_row(position);
		adapter.notifyDataSetChanged();
	}

	public void set_gap(int VGap,int HGap) {
		// Gaps are given in design units and scaled like the frame, so 10 at scale 1.5 becomes 15
		// pixels; the int cast truncates any fraction.
		gridView.setVerticalSpacing((int) (VGap * PIA_Screen.ScaleValue()));
		gridView.setHorizontalSpacing((int) (HGap * PIA_Screen.ScaleValue()));
	}

	public void add_view(PIA_View view) {
		adapter.add_view(view);
		reload();
	}

	public class List_Adapter extends BaseAdapter {

		private ArrayList<PIA_View> sdata_array = new ArrayList<PIA_View>();

		public void add_view(PIA_View pview) {
			sdata_array.add(pview);
		}

		public PIA_View get_view(int Position) {
			return sdata_array.get(Position);
		}

		public void delete_row(int Position) {
			sdata_array.remove(Position);
		}

		public void reset() {
			sdata_array.clear();
		}

		public int getCount() {
			Log.i(TAG, " get_count" + sdata_array.size());
			return sdata_array.size();
		}

		public Object getItem(int position) {
			return sdata_array.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored, and each call returns the stored PIA_View itself, so a position
		 * always maps to the same object.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, " Getview " + position);

			Log.i(TAG, " Init View");
			PIA_View pv = sdata_array.get(position);
			// Width always wraps content. A height of 0 also wraps content; any other view_height
			// is scaled, so 100 at scale 2 gives 200 pixels.
			pv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					pv.view_height == 0 ? AbsListView.LayoutParams.WRAP_CONTENT
							: (int) (pv.view_height * scale)));
			pv.setTag(pv);
			return pv;
		}

	}
}
