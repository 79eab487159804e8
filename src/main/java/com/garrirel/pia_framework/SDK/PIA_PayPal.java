package com.garrirel.pia_framework.SDK;

// Plain stand-in for the PayPal SDK: PayPal is a billing service and no SDK for it is available
// here, so no payment is ever started or made. Only the activity result hand-off is kept.

import android.app.Activity;
import android.content.Intent;

import com.garrirel.pia_framework.CallBack.PIA_PayPal_Callback;

/**
 * Answers only its own request code: a cancelled result reports Paypal_Cancel and any other
 * result Paypal_Fail. Paypal_Success is never called.
 */
public class PIA_PayPal {

    private static final int REQUEST_CODE = 5201;
    private final PIA_PayPal_Callback callback;

    public PIA_PayPal(Activity activity, PIA_PayPal_Callback callback) {
        this.callback = callback;
    }

    public void result(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.Paypal_Cancel();
        } else {
            callback.Paypal_Fail();
        }
    }
}
