/*
 * Receives positions as latitude and longitude Doubles, or an error without data.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_GPS_CallBack {
    void PIA_GPS_GetLocation(Double latitiude, Double longitude);
    void PIA_GPS_Get_Current_Location(Double latitiude, Double longitude);
    void PIA_GPS_Error();
}
