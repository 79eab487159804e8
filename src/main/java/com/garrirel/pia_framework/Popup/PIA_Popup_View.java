package com.garrirel.pia_framework.Popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.garrirel.pia_framework.View.PIA_View;

/**
 * Shows a PIA_View as a popup on a transparent, title-less dialog. The dialog is built once, so
 * show() and hide() can be called any number of times.
 */
public class PIA_Popup_View {

    private final Dialog dialog;

    /**
     * cancelable lets back and a tap outside the view close the popup.
     */
    public PIA_Popup_View(Activity activity, PIA_View pview, boolean cancelable) {
        dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
