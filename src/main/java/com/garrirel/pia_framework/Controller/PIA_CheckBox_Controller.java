package com.garrirel.pia_framework.Controller;

import android.view.View;
import android.widget.CheckBox;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_CheckBox_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owns a group of checkboxes. When the user ticks or unticks one, the callback gets every
 * checkbox's name mapped to 1 (checked) or 0, in the order they were added.
 */
public class PIA_CheckBox_Controller {

    private final PIA_CheckBox_CallBack callback;
    private final Map<String, CheckBox> checkboxes = new LinkedHashMap<>();

    public PIA_CheckBox_Controller(PIA_CheckBox_CallBack callback) {
        this.callback = callback;
    }

    /**
     * The returned CheckBox is placed at x, y (design units) and still has to be added to a view.
     */
    public CheckBox add_checkbox(String name, int x, int y, boolean checked) {
        CheckBox item = new CheckBox(PIA_init.context);
        item.setLayoutParams(PIA_init.frame(x, y, 0, 0, PIA_Screen.ScaleValue()));
        item.setChecked(checked);
        // A click listener, so only the user's changes are reported and setvalue stays silent.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        checkboxes.put(name, item);
        return item;
    }

    public void setvalue(String name, boolean checked) {
        checkboxes.get(name).setChecked(checked);
    }

    private void report() {
        if (callback == null) {
            return;
        }
        Map<String, Integer> item = new LinkedHashMap<>();
        for (Map.Entry<String, CheckBox> entry : checkboxes.entrySet()) {
            item.put(entry.getKey(), entry.getValue().isChecked() ? 1 : 0);
        }
        callback.PIA_CheckBox_CallBack(item);
    }
}
