/*
 * Callback for a multi-photo picker: a tap on the camera, or the paths of the chosen photos.
 */
package com.garrirel.pia_framework.CallBack;

import java.util.ArrayList;

public interface PIA_Get_Multi_photo_Callback {

    void PIA_Get_Multiphoto_CameraClick();
    void PIA_Get_Multiphot_SelectPhoto(ArrayList<String> path_array);

}
