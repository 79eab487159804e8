/*
 * Receives each checkbox name mapped to 1 when checked, else 0.
 */
package com.garrirel.pia_framework.CallBack;

import java.util.Map;

public interface PIA_CheckBox_CallBack {
    void PIA_CheckBox_CallBack(Map<String, Integer> item);
}
