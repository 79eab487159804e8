/*
 * Callback told the id of a map marker that was tapped.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_MapView_Callback {

    void PIA_MapView_Marker_Click(String p_marker_id); // marker 點選






}
