/*
 * Callback for a PayPal payment: success with its result string, cancellation, or failure.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_PayPal_Callback {

    void Paypal_Success(String result);
    void Paypal_Cancel();
    void Paypal_Fail();
}
