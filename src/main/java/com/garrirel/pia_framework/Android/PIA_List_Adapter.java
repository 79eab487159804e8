/*
 * Feeds a ListView from an in-memory list of PIA_KeyValue rows. Each new row view is a copy of the
 * template pview made by PIA_Duplicate_PView and filled by setvalue. It is then handed to the
 * callback's API_TableView_Initrow, whose return value becomes the row. Taps and long presses go
 * back to the callback with the position and its row data. When tableview.cols is above 1, they
 * are taken from an image placed first in the row instead of from the row itself. The first
 * getView posts tableview.hidden_loading. The data methods never call notifyDataSetChanged, so the
 * list shows their changes only once that is called.
 */
package com.garrirel.pia_framework.Android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_Duplicate_PView;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;

import java.util.ArrayList;

public class PIA_List_Adapter extends BaseAdapter {

    private PIA_View pview;
    private PIA_API_TableView tableview;
    private final Context context;
    // The items to display in the ListView
    private ArrayList<PIA_KeyValue> sdata_array = new ArrayList<>();
    private PIA_API_TableView_CallBack table_callback;
    private ArrayList<CheckBox> checkbox_array = new ArrayList<>();
    private ArrayList<Integer> checkbox_id = new ArrayList<>();
    private final static String TAG = "PIA_adapter";
    /**
     * Cleared by the first getView, and setting it back to true makes the next getView hide the
     * loading state again.
     */
    public Boolean firstload = true;
    /**
     * Read once, when the adapter is created.
     */
    private float scale = PIA_Screen.ScaleValue();


    public PIA_List_Adapter(Context xcontext, PIA_API_TableView tableview_p, PIA_View view,
                            PIA_API_TableView_CallBack callback) {

        this.pview = view;
        table_callback = callback;
        tableview = tableview_p;

        context = xcontext;
    }

    public void import_data(ArrayList<PIA_KeyValue> sdata) {

        // Appends to the existing rows, so importing the same list twice shows its data twice.
        for (PIA_KeyValue data : sdata) {
            sdata_array.add(data);

            Log.i(TAG, " import :" + data.get("mission_id" ) + ", count =" + sdata_array.size());
        }
    }

    /**
     * Delete a row from the list
     */
    public void delete_row(int position) {
        // Later rows shift down one place, so their positions and ids change.
        sdata_array.remove(position);
    }

    /**
     * Removes all rows from the ListView
     */
    public void reset() {
        sdata_array.clear();
    }

    public void set_pview(PIA_View view) {
        pview = view;
    }

    public void set_item(int index, PIA_KeyValue kvalue) {
        // An index at or past the end is ignored rather than appended.
        if (index < sdata_array.size()) {

            sdata_array.set(index, kvalue);
        }
    }

    @Override
    public int getCount() {
        Log.i(TAG, " get_count" + sdata_array.size());
        return sdata_array.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i(TAG, " get_object item " + position + ", size " + sdata_array.size());

        // An out-of-range position yields an empty PIA_KeyValue instead of throwing.
        return position < sdata_array.size() ? sdata_array.get(position) : new PIA_KeyValue();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a row across deletions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.i(TAG, " Getview " + position );



        if ( convertView == null) {
            Log.i(TAG, " Init View" );
            PIA_View view = PIA_Duplicate_PView.get_view(pview);

            // A view_height of 0 means wrap content, and any other value is scaled, e.g. 60 at
            // scale 2 gives 120 pixels.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    view.view_height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (view.view_height * scale)));

            if (tableview.cols > 1) {
                PIA_Image img = new PIA_Image(context, 0, 0, 999, 999);
                img.setFocusable(false);
                view.removeView(img);
                // Inserted at index 0 so that getChildAt(0) finds it when the row is bound.
                view.addView(img, 0);
            }

            convertView = view;
            // Reused rows arrive as convertView and are read back through this tag, keeping their
            // old values until they are rebound.
            convertView.setTag(view);
        }

        PIA_View view1 =  (PIA_View) convertView.getTag();

        if ( position < sdata_array.size() ) {

            view1.setvalue(sdata_array.get(position));
            view1.set_list_callback(position,table_callback, this);
            // The callback may return a different view, and that view receives the listeners and
            // is returned.
            if (table_callback != null) view1 = table_callback.API_TableView_Initrow(view1, sdata_array.get(position), position);


            if (tableview.cols > 1) {
                view1.getChildAt(0).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is checked again at click time because rows can be deleted
                        // after the view was bound.
                        if ((table_callback != null) && (position < sdata_array.size())) {

                            table_callback.API_TableView_longclick(position, sdata_array.get(position));

                        }
                        // Returning true consumes the long press, so no tap follows it.
                        return true;
                    }
                });
                view1.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((table_callback != null) && (position < sdata_array.size())) {

                            table_callback.API_TableView_Selectrow(position, sdata_array.get(position));

                        }
                    }
                });
            } else {

                Log.i(TAG, " Long Listener setting" );
                view1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if ((table_callback != null) && (position < sdata_array.size())) {

                            table_callback.API_TableView_longclick(position, sdata_array.get(position));

                        }
                        return true;
                    }
                });

                Log.i(TAG, " Long Listener setting" );
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((table_callback != null) && (position < sdata_array.size())) {

                            table_callback.API_TableView_Selectrow(position, sdata_array.get(position));

                        }
                    }
                });
            }

        }

        if ( firstload ) {
            firstload = false;
            // Posted so that the loading indicator is hidden on the UI thread after this row is
            // attached.
            view1.post(new Runnable() {
                @Override
                public void run() {
                    tableview.hidden_loading();

                    // runs on UI thread
                }
            });
        }

        return view1;
    }




}
