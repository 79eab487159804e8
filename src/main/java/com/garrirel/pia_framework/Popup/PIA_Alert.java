package com.garrirel.pia_framework.Popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garrirel.pia_framework.CallBack.PIA_Alert_CallBack;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Variable.PIA_LangString;

/**
 * Plain system alerts. The first button is the negative one and answers
 * PIA_Alert_CallBack_cancel; the second is the positive one and answers PIA_Alert_CallBack_OK.
 */
public class PIA_Alert {

    /**
     * Not cancelable, so the dialog only closes through one of its two buttons and the callback
     * always hears about it.
     */
    public static void show_two_button(Context context, String title, String message, String first_text, String second_text, final PIA_Alert_CallBack callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(first_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.PIA_Alert_CallBack_cancel();
                    }
                })
                .setPositiveButton(second_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.PIA_Alert_CallBack_OK();
                    }
                })
                .show();
    }

    /**
     * The button just closes the dialog when callback is null.
     */
    public static void show_one_button(Context context, String title, String message, String button_text, final PIA_Alert_CallBack callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.PIA_Alert_CallBack_OK();
                        }
                    }
                })
                .show();
    }

    public static void error(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(PIA_Config.close_string.get(PIA_LangString.lang), null)
                .show();
    }
}
