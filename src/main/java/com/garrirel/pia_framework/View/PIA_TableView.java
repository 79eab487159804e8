/*
 * Hosts a ListView inside a RelativeLayout placed from unscaled screen coordinates, with
 * List_Adapter keeping the PIA_View rows in insertion order. add_view, clear and delete_row change
 * the adapter's list and then notify it. A row tap reports the position and that row's stored
 * PIA_View to the callback. The adapter hands back each stored view itself as its row, rather than
 * inflating or recycling views, so each PIA_View is tied to exactly one row.
 */
package com.garrirel.pia_framework.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_TableView_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.util.ArrayList;

public class PIA_TableView extends RelativeLayout{
    private static final String TAG = "PIA_Tableview";
    private Context context;
    private float scale=1;
    private ListView listView;
    private List_Adapter sd;
    public PIA_TableView(int x, int y,int width,int height, final PIA_TableView_CallBack callback) {
        super(PIA_init.context);
        scale= PIA_Screen.ScaleValue();
        setLayoutParams(PIA_init.frame(x, y, width, height,scale));
        sd=new List_Adapter();
        listView=new ListView(PIA_init.context);
        // The list's own frame uses a scale of 1, unlike the outer layout, which uses the screen
        // scale.
        listView.setLayoutParams(PIA_init.frame(0, 0, 999, 999, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.i(TAG, " ON item Click " + position);
                // With a null callback, taps are only logged.
                if(callback!=null)
                    callback.PIA_TableView_Selectrow(position,sd.get_view(position));
            }
        });
        // Having no divider and a transparent selector makes rows sit edge to edge and keeps a tap
        // from drawing a highlight.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(sd);

        addView(listView);

    }
    /**
     * Makes the ListView ask the adapter again for the row count and the rows.
     */
    public void reload(){
        sd.notifyDataSetChanged();
    }
    public void clear(){
        sd.reset();
        reload();
    }
    public void delete_row(final int position){
        Animation anim = AnimationUtils.loadAnimation(PIA_init.context, android.R.anim.slide_out_right);
        // getChildAt counts only visible children, hence the offset by the first visible position.
        // An off-screen row gives null and is deleted at once, with no animation.
        final View rowview=listView.getChildAt((position) -listView.getFirstVisiblePosition()); // This is the view we want to Animate.
        Log.i(TAG, " delete row "+position+","+rowview);
        if(rowview!=null) {
            rowview.startAnimation(anim);
            Handler handle = new Handler();

            // Removal waits 500 ms for the slide-out animation. The row view is the stored
            // PIA_View itself, so it is removed by identity: rows deleted, cleared or added
            // meanwhile don't shift it onto another row.
            handle.postDelayed(new Runnable() {
                public void run() {
                    sd.sdata_array.remove(rowview);
                    sd.notifyDataSetChanged();
                }
            }, 500);
        }else{
            // ArrayList.remove by index throws IndexOutOfBoundsException when position is past the
            // last row.
            sd.delete_row(position);
            sd.notifyDataSetChanged();
        }
    }
    public void set_gap(int gap){
        // gap is in unscaled units; for example, 10 at scale 1.5 gives 15 pixels.
        listView.setDividerHeight((int)(gap* PIA_Screen.ScaleValue()));
    }
    public void add_view(PIA_View button){
        sd.add_view(button);
        reload();
    }
    public class List_Adapter extends BaseAdapter {

        /**
         * Raw list of PIA_View rows; the delayed removal in delete_row reaches it directly so it
         * can remove a row by object.
         */
        private ArrayList sdata_array;

        public List_Adapter() {
            super();
            sdata_array = new ArrayList<PIA_View>();
        }
        public void add_view(PIA_View pview) {
            sdata_array.add(pview);
        }

        public PIA_View get_view(int position) {
            return (PIA_View)sdata_array.get(position);
        }
        public void delete_row(int position) {
            sdata_array.remove(position);
        }
        public void reset() {
            sdata_array.clear();
        }

        @Override
        public int getCount() {
            Log.i(TAG, " get_count" + sdata_array.size());
            return sdata_array.size();
        }

        @Override
        public Object getItem(int i) {
            return sdata_array.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it shifts when earlier rows are removed.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Log.i(TAG, " Getview " + position);
            Log.i(TAG, " Init View");
            PIA_View v = (PIA_View) sdata_array.get(position);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (v.view_height == 0)?AbsListView.LayoutParams.WRAP_CONTENT:(int) (v.view_height * scale)));
            v.setTag(v);
            return v;
        }

    }
}
