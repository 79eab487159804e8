/*
 * Builds a Dialog whose content is a vertical LinearLayout: an optional title label, then one
 * button per add_button call, in call order. A button only reports its name to the callback and
 * does not dismiss anything, so the sheet stays open until hide() is called.
 */
package com.garrirel.pia_framework.Popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;

/**
 * A dialog listing one button per choice. A tap reports the choice's name to the callback; the
 * caller closes the sheet with hide().
 */
public class PIA_ActionSheet {

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout list;
    private final PIA_Button_CallBack callback;

    /**
     * An empty title shows no title line.
     */
    public PIA_ActionSheet(Context context, String title, PIA_Button_CallBack callback) {
        this.context = context;
        this.callback = callback;

        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // title's length is read, so it must not be null.
        if (title.length() > 0) {
            TextView label = new TextView(context);
            label.setText(title);
            list.addView(label);
        }

        dialog = new Dialog(context);
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
    }

    public void add_button(final String name, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener keeps its own name, so buttons that show the same text still
                // report different choices.
                callback.PIA_Button_Click(name);
            }
        });
        // MATCH_PARENT width makes every button span the full width of the sheet.
        list.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
