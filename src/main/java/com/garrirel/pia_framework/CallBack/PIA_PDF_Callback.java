/*
 * Callback for a PDF view: the total page count on load, then each page change.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_PDF_Callback {

    void PIA_PDF_loadcomplete(int all_page);
    void PIA_PDF_PageChange(int current_page,int all_page);

}
