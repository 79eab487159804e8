package com.garrirel.pia_framework.Popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;

import java.util.ArrayList;

/**
 * A single-choice list. Picking a row closes the list and reports that row's value.
 */
public class PIA_Popup_radio {

    private final Context context;
    private final PIA_Button_CallBack callback;
    private final ArrayList<String> values = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private String default_value = "";

    public PIA_Popup_radio(Context context, PIA_Button_CallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    public void add_radio(String value, String title) {
        values.add(value);
        titles.add(title);
    }

    /**
     * The row with this value is shown checked; a value not added shows no row checked.
     */
    public void set_default(String value) {
        default_value = value;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(titles.toArray(new String[0]), values.indexOf(default_value), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The pick becomes the checked row next time.
                        default_value = values.get(which);
                        callback.PIA_Button_Click(default_value);
                    }
                })
                .show();
    }
}
