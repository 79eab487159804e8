/*
 * Callback that receives the cropped image once a crop succeeds.
 */
package com.garrirel.pia_framework.CallBack;

import com.garrirel.pia_framework.View.PIA_Image;

public interface PIA_Crop_ImageView_CallBack {

    void PIA_Crop_Success(PIA_Image image);
}
