package com.garrirel.pia_framework.Static;

import com.garrirel.pia_framework.Variable.PIA_KeyValue;

/**
 * Values that one page hands to the next, such as "redirect" or "crop_image".
 */
public class PIA_Temp {
    public static PIA_KeyValue value = new PIA_KeyValue();
}
