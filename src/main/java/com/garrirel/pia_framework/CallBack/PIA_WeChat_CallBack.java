/*
 * Callback for a WeChat login: success carries a code, failure carries nothing.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_WeChat_CallBack {

    void PIA_WeChat_login_success(String code);
    void PIA_WeChat_login_fail();

}
