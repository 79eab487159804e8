/*
 * Receives the row number and view of a selected table row.
 */
package com.garrirel.pia_framework.CallBack;

import com.garrirel.pia_framework.View.PIA_View;

public interface PIA_TableView_CallBack {
    void PIA_TableView_Selectrow(int row, PIA_View view);
}
