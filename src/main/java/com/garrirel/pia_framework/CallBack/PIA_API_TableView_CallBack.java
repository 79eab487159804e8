/*
 * Callback contract for a list view backed by key-value rows: the implementer builds each row's
 * view, and hears of page loads, row taps, long presses, taps on buttons inside a row, and
 * scrolling up or down.
 */
package com.garrirel.pia_framework.CallBack;

import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_View;

public interface PIA_API_TableView_CallBack {

    /**
     * Gets the row view and that row's data, and returns the view to show at that position.
     */
    PIA_View API_TableView_Initrow(PIA_View row, PIA_KeyValue sdata, int position);
    void API_TableView_LoadSuccess(int page);
    void API_TableView_Selectrow(int select_row, PIA_KeyValue selectobj);
    void API_TableView_longclick(int long_click_row, PIA_KeyValue selected);
    void API_TableView_ButtonClick(int button_click_row,String  button_tag, PIA_View row_view);
    void API_TableView_Scrollup(int top_row);
    void API_TableView_Scrolldown(int down_row);

}
