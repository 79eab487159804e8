/*
 * Shows server data as a paged list or grid with pull-to-refresh. The constructor puts a ListView
 * (one column) or a GridView (more columns) inside a SwipeRefreshLayout, and adds a full-size
 * loading overlay and a small spinner at the bottom. load_api asks for page 1. Later pages come
 * from load_page, which scrolling to the end, the delete methods and refresh call. Each answer
 * comes back through PIA_API_CallBack, which adds rows to the adapter, updates page, data_more and
 * isloading, and tells the owner's callback. load_page does nothing while isloading is set or
 * after data_more is cleared.
 */
package com.garrirel.pia_framework.API;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrirel.pia_framework.Android.PIA_List_Adapter;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_View_Animate_Callback;
import com.garrirel.pia_framework.Ext_View.PIA_View_Animate;
import com.garrirel.pia_framework.Popup.PIA_Loading;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own API callback and scroll listener, so network answers and scroll events reach
 * this one object and share its paging flags.
 */
public class PIA_API_TableView  extends RelativeLayout implements PIA_API_CallBack,AbsListView.OnScrollListener {
    private static final String TAG = "PIA_Tableview";

    private String API_url;
    private PIA_API api;
    private PIA_KeyValue API_Postvalue;
    /**
     * Number of the last page requested, or of the one before when that request failed. clear()
     * sets it to 0, so the next load_page() asks for page 1.
     */
    private int page = 0;
    /**
     * Default page size, replaced by load_api; a shorter answer marks the last page.
     */
    private int pagesize = PIA_Config.List_page_size;

    /**
     * Cleared once a page comes back empty or shorter than pagesize; load_page and the scroll
     * handler then ask for nothing more until clear() or load_api sets it again.
     */
    private boolean data_more = true;
    private float scale = 1;
    /**
     * Set while a page request is out. The callback clears it, inside the posted Runnable when
     * rows arrived.
     */
    private boolean isloading = false;
    /**
     * Marks a pull-to-refresh reload, so the callback shows the refresh toast once, on the first
     * page that has rows.
     */
    private boolean isrefresh = false;
    /**
     * The owner's pull-to-refresh choice. onScroll and the failure path only ever enable the swipe
     * up to this value.
     */
    private boolean refresh_on = false;
    /**
     * First visible position at the last reported scroll, compared in onScroll to tell up from
     * down.
     */
    private int mLastFirstVisibleItem = 0;

    /**
     * 1 builds a ListView and more builds a GridView. Later methods cast listView by checking
     * cols, so a value that no longer matches the view built here makes those casts throw
     * ClassCastException.
     */
    public int cols = 1;


    private Context context;
    private PIA_List_Adapter adapter;
    private View listView;
    private final ProgressBar loadicon;
    private PIA_View gridview_delete_view;

    private final SwipeRefreshLayout swf;
    private RelativeLayout refreshview;

    private View loading;
    /**
     * Lets only one animated row deletion run at a time. It is reset when the animation ends, or
     * at once when the row is not on screen.
     */
    private boolean delete_runing = false;

    PIA_API_TableView_CallBack  callback;

    public PIA_API_TableView(final Context C, final PIA_View pview, int x, int y ,int width, int height,int col, PIA_API_TableView_CallBack CB){
        super(C);

        context = C;
        this.callback = CB;
        cols = col;

        swf   = new SwipeRefreshLayout(C);
        swf.setLayoutParams(PIA_init.frame(0,0,999,999, 1.0f));

        refreshview = new RelativeLayout(C);
        refreshview.setLayoutParams(PIA_init.frame(0,0,999,999, 1.0f));


        swf.addView(refreshview);

        init_refresh_listen();

        scale = PIA_Screen.ScaleValue();
        setLayoutParams(PIA_init.frame(x,y,width,height, scale));


        addView(swf);

        this.adapter = new PIA_List_Adapter(C,this,pview,CB);


        // More than one column gives a grid; both kinds report scrolling to this object and use a
        // transparent selector.
        if (col > 1) {
            listView = new GridView(C);
            ((GridView) listView).setNumColumns(cols);
            ((GridView) listView).setOnScrollListener(this);
            ((GridView) listView).setSelector(new ColorDrawable(Color.TRANSPARENT));
            ((GridView) listView).setAdapter(this.adapter);
        } else {

            listView = new ListView(C);
            ((ListView) listView).setOnScrollListener(this);
            ((ListView) listView).setSelector(new ColorDrawable(Color.TRANSPARENT));
            ((ListView) listView).setAdapter(this.adapter);
            ((ListView) listView).setDivider(null);



        }

        listView.setLayoutParams(PIA_init.frame(0,0,999,999, 1.0f));
        refreshview.addView(listView);

        loadicon = new ProgressBar(C, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadicon.setVisibility(View.INVISIBLE);
        int p = (int)(5 * scale);
        loadicon.setPadding(p,p,p,p);
        loadicon.setLayoutParams(lp);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PIA_Func.Get_Color("ffffff",0.5f));
        shape.setCornerRadius(5 * scale);
        loadicon.setBackground(shape);


        api = new PIA_API(C,false);
        // The swipe starts disabled. refresh_on and onScroll enable it later, and only at the top
        // of the list.
        swf.setEnabled(false);

        // Until the first answer, the loading overlay covers the whole view and the swipe layout
        // is hidden.
        loading = PIA_Loading.loading_view(C,0,0,width,height);
        addView(loading);
        swf.setVisibility(INVISIBLE);

        addView(loadicon);
        loadicon.setVisibility(GONE);
    }






    /**
     * Shows the swipe layout first and removes the overlay in a later message on swf's queue, so
     * the overlay goes away only after the list container is visible.
     */
    public void hidden_loading(){
        swf.setVisibility(VISIBLE);
        swf.post(new Runnable() {
            public void run() {
                loading.setVisibility(GONE);
            }
        });
    }



    /**
     * Enables or disables the swipe at once and keeps the choice for onScroll and for the failure
     * path.
     */
    public void refresh_on(boolean on){
        refresh_on = on;
        swf.setEnabled(on);
    }

    protected void init_refresh_listen(){
        swf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and the swipe are disabled inside refresh(). The list is enabled again
                // in the API callback, and the swipe in onScroll, or in the callback when the
                // first page failed.
                swf.setRefreshing(true);
                isrefresh = true;
                refresh();
            }
        });

    }

    /**
     * Starts a fresh load with a new adapter built for pview, so rows from an earlier load go away
     * with the old adapter. pagesize and pageno are written into the given PostValue map itself,
     * and the same map is kept for later pages.
     */
    public void load_api(String url, PIA_KeyValue PostValue, int Pagesize, PIA_View pview){
        page = 1;
        pagesize = Pagesize;
        data_more = true;

        swf.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
        listView.invalidate();
        listView.setVisibility(INVISIBLE);


        adapter = new PIA_List_Adapter(context,this,pview,callback);
        adapter.firstload = true;

        if (cols > 1) {
            ((GridView) listView).setAdapter(this.adapter);
        } else {
            ((ListView) listView).setAdapter(this.adapter);
        }



        API_url = url;
        if (PostValue != null){
            API_Postvalue = PostValue;
        }
        else {
            API_Postvalue = new PIA_KeyValue();
        }

        // load_page later changes only pageno in this same map.
        API_Postvalue.set("pagesize",""+pagesize);
        API_Postvalue.set("pageno","1");
        isloading = true;

        api.call(API_url,API_Postvalue,this,true);



    }


    /**
     * Same as the other load_api, but keeps the current adapter and empties it with reset().
     */
    public void load_api(String url, PIA_KeyValue PostValue, int Pagesize){
        page = 1;
        pagesize = Pagesize;
        data_more = true;

        swf.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
        adapter.firstload = true;
        adapter.reset();
        listView.setVisibility(INVISIBLE);



        API_url = url;
        if (PostValue != null){
            API_Postvalue = PostValue;
        }
        else {
            API_Postvalue = new PIA_KeyValue();
        }

        API_Postvalue.set("pagesize",""+pagesize);
        API_Postvalue.set("pageno","1");
        isloading = true;

        api.call(API_url,API_Postvalue,this,true);



    }

    /**
     * ListView only: on a grid the cast throws ClassCastException. Gap is in layout units and
     * scaled to pixels.
     */
    public void set_gap(int Gap){
        ((ListView) listView).setDividerHeight((int)(Gap * scale));
    }

    /**
     * GridView only. HGap becomes the column width and VGap the row spacing, both scaled.
     */
    public void set_gap(int HGap,int VGap){
        ((GridView)listView).setColumnWidth((int)(HGap * scale));
        ((GridView)listView).setVerticalSpacing((int)(VGap * scale));
    }

    public PIA_KeyValue get_sdata(int row){
        return (PIA_KeyValue) adapter.getItem(row);
    }

    public void update_sdata(int row, PIA_KeyValue key){
        // Rows at or past the current count are ignored.
        if (row < adapter.getCount()) {
            adapter.set_item(row, key);
            adapter.notifyDataSetChanged();
        }
    }

    public int get_count(){
        return adapter.getCount();
    }

    /**
     * Asks for the next page. With page 1 loaded, page becomes 2 and pageno "2" is sent; after
     * clear() set page to 0, the same step asks for page 1.
     */
    private void load_page(){

        if (data_more == true && isloading == false) {
            isloading = true;
            Log.i(TAG," Load page :"+page);
            page = page + 1;
            API_Postvalue.set("pageno", ""+page);
            api.loading_hide();
            api.call(API_url,API_Postvalue,this,false);

        }

    }


    /**
     * Removes one ListView row with animation: the row fades out, the rows between it and one edge
     * slide over its height, then the adapter drops the row. Only a row that is on screen is
     * deleted; for any other position nothing changes.
     */
    public void delete_list_item(final int position){
        if (!delete_runing) {
            delete_runing = true;
            ListView listview = ((ListView) listView);
            // Children are counted from the first visible position: with first visible 10,
            // position 13 is child 3.
            View rowview = listview.getChildAt(position - listview.getFirstVisiblePosition() );
            if (rowview != null) {

                // Height of the row plus its divider in unscaled units. The reset further down
                // multiplies by scale again to get pixels.
                int h = (int) ((rowview.getMeasuredHeight() + listview.getDividerHeight() ) / PIA_Screen.ScaleValue());

                int height = h;
                // When the list is scrolled down and its final item is already on screen, there
                // are no rows below to fill the gap. The sign flips, and the rows above slide down
                // instead.
                if (listview.getFirstVisiblePosition() > 0 && listview.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    height = -h;
                }

                Log.i(TAG," Position" +  position);
                Log.i(TAG,"list count " + listview.getChildCount() + ", Delete " + listview.getFirstVisiblePosition() + "," + listview.getLastVisiblePosition() + ", " + adapter.getCount() + " height " + height);




                int start_position = 0;
                int end_position = 0;
                // A positive shift moves the children after the deleted one, up to the last child.
                // A negative one moves children 0 to the one just before it: with first visible 5
                // and position 8, that is children 0 to 2.
                if (height > 0) {
                    start_position = position - listview.getFirstVisiblePosition() + 1;
                    end_position = listview.getChildCount() - 1;
                } else {
                    end_position = position - listview.getFirstVisiblePosition() - 1;
                }


                Log.i(TAG," Delete start  " + start_position + ", " + end_position);

                final int shift = height;
                final int start_p = start_position;
                final int end_p = end_position;


                final ArrayList<View> childview = new ArrayList<View>();

                PIA_View_Animate.FadeOut(rowview,new PIA_View_Animate_Callback() {
                    public void PIA_View_Animate_Callback() {

                        // No neighbour has to move (for example the deleted row is the last child
                        // and the shift is positive), so the row is removed right after it fades.
                        if (start_p > end_p){
                            adapter.delete_row(position);
                            adapter.notifyDataSetChanged();
                            // The faded view goes back to full opacity because the list reuses it
                            // for another row.
                            rowview.setAlpha(1.0f);
                            // Asks for more data when the list now ends within two items of the
                            // last visible one.
                            if (listview.getLastVisiblePosition() >= adapter.getCount() - 2){
                                Log.i(TAG," Load Page" + data_more + "," + isloading);
                                load_page();
                            }
                            delete_runing = false;

                        }
                        else {
                            for(int n=start_p;n<=end_p;n++){

                                final View view = listview.getChildAt(n);
                                childview.add(view);
                                Log.i(TAG," animation " + n + ", " + view);

                                // Only the last moved child gets the completion callback, so the
                                // removal waits for that child's slide.
                                if (n == end_p){
                                    PIA_View_Animate.transformto(view, 0, -shift, new PIA_View_Animate_Callback() {
                                        @Override
                                        public void PIA_View_Animate_Callback() {
                                            adapter.delete_row(position);
                                            adapter.notifyDataSetChanged();
                                            rowview.setAlpha(1.0f);

                                            // After the data change, each moved child is moved
                                            // back at once by shift in pixels. This undoes the
                                            // slide, so the rebound rows sit in place.
                                            for(int i=0;i<childview.size();i++){
                                                childview.get(i).animate().setDuration(0).translationYBy(shift * scale).start();
                                            }


                                            if (listview.getLastVisiblePosition() >= adapter.getCount() - 2){
                                                Log.i(TAG," Load Page" + data_more + "," + isloading);
                                                load_page();
                                            }
                                            delete_runing = false;
                                        }

                                    });

                                }
                                else {
                                    PIA_View_Animate.transformto(view, 0, -shift,null);
                                }


                            }
                        }

                    }



                });




            }
            else {
                delete_runing = false;
            }
        }
    }

    /**
     * Removes grid items without animation, calling delete_row for each index in array order. It
     * then asks for the next page when the last visible item is within two grid rows (cols * 2
     * items) of the end; with 3 columns and 30 items left, that is position 24 or later.
     */
    public void delete_grid_item( int[] position){


        GridView listview = ((GridView) listView);



        for(int n=0;n<position.length;n++) {
            adapter.delete_row(position[n]);
        }

        adapter.notifyDataSetChanged();
        if (listview.getLastVisiblePosition() >= adapter.getCount() - cols * 2){
            load_page();
        }

    }


    /**
     * Empties the adapter and rewinds paging, so the next load_page asks for page 1 again.
     */
    private void clear(){
        adapter.reset();
        page = 0;
        data_more = true;
        loadicon.setVisibility(View.GONE);
    }

    public void clear_view(){
        clear();
        adapter.notifyDataSetChanged();

    }

    public int count(){ return adapter.getCount();}

    /**
     * The list and the swipe stay disabled while page 1 reloads. They are enabled again as the
     * comment in onRefresh describes.
     */
    public void refresh(){

        listView.setEnabled(false);
        swf.setEnabled(false);
        clear_view();
        load_page();

    }

    /**
     * ListView only; selects the final item so the list scrolls to the bottom.
     */
    public void view_to_bottom(){
        ((ListView)listView).setSelection(adapter.getCount() - 1);
    }




    @Override
    public void PIA_API_CallBack(Boolean Status, PIA_API_Result PIA_result,JSONObject Original_Result){
        Log.i(TAG," PIA Return " + Status);

        // The refresh spinner stops whatever the outcome.
        swf.setRefreshing(false);

        // A call without retry that got no answer comes back as (false, null, null).
        if (Status && PIA_result.status == 1) {

            listView.setVisibility(VISIBLE);

            if (PIA_result.data.size() > 0) {
                Log.i(TAG, " API Call Back " + PIA_result.data.size()+","+this.pagesize);

                // A page shorter than pagesize is the last one: with pagesize 20, 20 rows keep
                // paging on and 13 rows stop it.
                if (PIA_result.data.size() < this.pagesize){
                    this.data_more = false ;
                }


                // The rows are added in a Runnable posted to a Handler on the calling thread's
                // Looper. isloading is cleared and LoadSuccess(page) fires only after the import,
                // with page as it is at that moment.
                final Handler hander = new Handler();
                hander.post(new Runnable() {
                    public void run() {
                        adapter.import_data(PIA_result.data);
                        adapter.notifyDataSetChanged();
                        isloading = false;
                        loadicon.setVisibility(View.GONE);

                        if (isrefresh) {
                            isrefresh = false;


                            Toast.makeText(context, PIA_Config.refresh_title.get(PIA_LangString.lang), Toast.LENGTH_SHORT).show();
                        }

                        listView.setEnabled(true);

                        if (callback != null) {
                            callback.API_TableView_LoadSuccess(page);
                        }

                    }
                });

                Log.i(TAG, " Adapter reload "+data_more);


            }
            else{
                // An empty page ends paging and clears the flags directly.
                this.data_more = false;
                loadicon.setVisibility(View.GONE);
                listView.setEnabled(true);
                isloading = false;
                isrefresh = false;
            }

            // An empty first page means there is no data at all: the list is emptied, the overlay
            // removed, and the owner is told with page 0.
            if (page == 1 && PIA_result.data.size() == 0){
                adapter.reset();
                adapter.notifyDataSetChanged();
                loading.setVisibility(GONE);
                if (callback != null) {
                    callback.API_TableView_LoadSuccess(0);
                }
            }

        }
        else{
            // The failed page is asked for again by the next load, and the list is usable again:
            // enabled, the overlay gone, and after a failed first page the swipe allowed again.
            page = page - 1;
            isrefresh = false;
            isloading = false;
            loadicon.setVisibility(View.GONE);
            listView.setEnabled(true);
            hidden_loading();
            if (page == 0) swf.setEnabled(refresh_on);
        }
    }

    @Override
    public void PIA_API_uploadProgress(String file_keyname,int Upload_Percent){
    }



    /**
     * On each scroll state change, if the final item is visible, shows the bottom spinner and asks
     * for the next page, or hides the spinner when no page can be asked for.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i(TAG," Scroll :  data_more " + data_more + " loading " + loading);

        int lastid = 0;
        if (cols == 1) {
            lastid = ((ListView) listView).getLastVisiblePosition();
        }
        else {
            lastid = ((GridView)listView).getLastVisiblePosition();
        }

        if (lastid >= adapter.getCount() - 1) {
            if (data_more == true && isloading == false) {
                Log.i(TAG, " Scroll Load Page");
                loadicon.setVisibility(View.VISIBLE);
                load_page();
            } else {
                loadicon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        int childcount = 0;
        if (cols == 1) {
            childcount = ((ListView) listView).getChildCount();
        }
        else {
            childcount = ((GridView)listView).getChildCount();
        }


        // getChildAt(0) gives null on an empty list, so the top check needs a child.
        if (childcount > 0) {
            int getop = 0;
            if (cols == 1) {
                getop = ((ListView) listView).getChildAt(0).getTop();
            }
            else {
                getop = ((GridView)listView).getChildAt(0).getTop();
            }

            Log.i(TAG," Scroll State " + getop);


            // Pull-to-refresh is allowed only at the very top: the first item is visible and
            // scrolled off by fewer than 10 pixels.
            if (firstVisibleItem == 0 && getop > -10) {
                Log.i(TAG," Refresh start " + refresh_on);
                swf.setEnabled(refresh_on);
            }
            else {
                Log.i(TAG," Refresh stop");
                swf.setEnabled(false);
            }
        }


        if(callback != null){
            // Each change of the first visible item is reported once, as down when it grows and up
            // when it shrinks, and then becomes the new reference.
            if(mLastFirstVisibleItem<firstVisibleItem)
            {
                callback.API_TableView_Scrolldown(firstVisibleItem);
                mLastFirstVisibleItem=firstVisibleItem;
            }
            if(mLastFirstVisibleItem>firstVisibleItem)
            {
                callback.API_TableView_Scrollup(firstVisibleItem);
                mLastFirstVisibleItem=firstVisibleItem;
            }
        }

    }


}
