/*
 * Shows modal popups on one reusable Android Dialog per instance, with a title-less window and a
 * transparent background. Each public show method builds a fresh PIA_View panel, wraps it in a
 * LinearLayout, swaps it in with setContentView and shows the dialog, so a later call replaces the
 * earlier content rather than stacking on it. Most panels report clicks to this class's
 * PIA_Button_Click, which cancels the dialog and then acts on the button id. message_ok_cancel and
 * update_message instead send clicks straight to the caller's callback. The confirm variants store
 * the caller's callback in cb and forward only the "confirm" id to it.
 */
package com.evvador.berryen.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class Popup implements PIA_Button_CallBack{
    /**
     * Single dialog reused by every show method; its content is replaced on each call.
     */
    private final Dialog dialog;
    /**
     * Host activity, used as the context for the dialog and views, and as the page closed by the
     * "close_window" button.
     */
    private final Activity activity;
    /**
     * Caller callback for "confirm" clicks; each confirm_message, confirm_logout or
     * message_ok_cancel call overwrites it, and it stays set until the next such call.
     */
    private PIA_Button_CallBack cb;
    public Popup(Activity act)
    {

        activity = act;
        dialog= new Dialog(act);

        // The no-title feature has to be requested before any content is set on the window, so it
        // is done here, ahead of the setContentView calls in the show methods.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background removes the default dialog frame, so only the panel's
        // own styled background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Shows the text as given, with no language lookup, in red. Its close click reaches
     * PIA_Button_Click, which only cancels the dialog because "close" has no case there.
     */
    public void Error_message(String message)
    {
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, "FF0000", 16, "");
        pview.setvalue("message", message);
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        // The close label and the image button below share position and size (0,0,240,25), and the
        // button has no image, so the button lies over the label and makes the text row clickable.
        pview.add_label(PIA_LangString.get("close"), 0, 0, 240, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close", 0, 0, 240, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        // Cancelable, so the back key also dismisses the dialog, and no callback runs in that
        // case.
        dialog.setCancelable(true);


        dialog.show();
    }

    /**
     * Like message, but with an icon on the left and a wider 260 panel; message is a
     * PIA_LangString key, not literal text.
     */
    public void img_message(String img,String message)
    {
        PIA_View pview = new PIA_View(activity,0,0,260,0,this);
        pview.style(config.White_Color,true);
        pview.add_static_image(img, 10, 15, 25, 25, false);
        pview.add_text("message", 40, 15, 210, 0, config.Text_Color, 16, "");
        pview.setvalue("message", PIA_LangString.get(message));
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        pview.add_label(PIA_LangString.get("close"), 0, 0, 260, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close", 0, 0, 260, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        dialog.show();
    }
    /**
     * Same panel as message, but shows the text literally, so it suits text that is already
     * translated or built at runtime.
     */
    public void message_org(String message)
    {
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message", message);
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        pview.add_label(PIA_LangString.get("close"), 0, 0, 240, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close", 0, 0, 240, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        dialog.show();
    }
    /**
     * Treats message as a PIA_LangString key; for example, message("close") shows the same
     * localized word as the close row.
     */
    public void message(String message)
    {
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message", PIA_LangString.get(message));
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        pview.add_label(PIA_LangString.get("close"), 0, 0, 240, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close", 0, 0, 240, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        dialog.show();
    }

    /**
     * Shows literal text on a dialog that is not cancelable, so the only way out is the
     * "close_window" button. That button cancels the dialog and then closes the whole page through
     * PIA_Open_Page.
     */
    public void close_message(String message)
    {
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message", message);
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        pview.add_label(PIA_LangString.get("close"), 0, 0, 240, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close_window", 0, 0, 240, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(false);


        dialog.show();
    }
    /**
     * Shows the localized "welcome" string, a space and then username; for example, "user1" gives
     * the welcome text followed by " user1". Like close_message, the dialog is not cancelable and
     * its button closes the page.
     */
    public void welcome_message(String username)
    {
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message",PIA_LangString.get("welcome")+" "+username);
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(5);
        pview.add_label(PIA_LangString.get("close"), 0, 0, 240, 25, config.popup_text, 16, "", PIA_View.aligncenter);
        pview.add_image_button("close_window", 0, 0, 240, 25, "", 0, 0, "");
        pview.add_row(10);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(false);


        dialog.show();
    }

    /**
     * Passes cb, not this, to the panel, so "ok" and "cancel" go straight to the caller and this
     * class never cancels the dialog for them. The dialog stays open until the caller calls hide()
     * or the user presses back.
     */
    public void message_ok_cancel(String message,PIA_Button_CallBack cb)
    {
        // Also saved in cb, but this panel's own clicks reach the callback directly through
        // PIA_View, not through PIA_Button_Click.
        this.cb = cb;
        PIA_View pview = new PIA_View(activity,0,0,240,0,cb);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message", message);
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(10);
        pview.add_button("ok", 10, 0, 100, 30, PIA_LangString.get("ok"), config.White_Color, config.main_color, 16, "", 15, 0, "");
        pview.add_button("cancel", 130, 0, 100, 30, PIA_LangString.get("cancel"), config.White_Color, config.TextGrey_Color, 16, "", 15, 0, "");
        pview.add_row(15);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        dialog.show();
    }
    /**
     * Offers an update, sending the ids "update_now" and "close" directly to cb. cb is not stored
     * and the dialog is not cancelable, so it stays open until the caller calls hide().
     */
    public void update_message(PIA_Button_CallBack cb)
    {

        PIA_View pview = new PIA_View(activity,0,0,260,0,cb);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 240, 0, config.Text_Color, 16, "");
        pview.setvalue("message",PIA_LangString.get("new_version"));
        pview.add_row(15);
        pview.add_line(0, 0, 250, config.grey_line);
        pview.add_row(10);
        pview.add_button("update_now", 10, 0, 110, 30, PIA_LangString.get("update_now"), config.White_Color, config.main_color, 16, "", 15, 0, "");
        pview.add_button("close", 140, 0, 100, 30, PIA_LangString.get("close"), config.White_Color, config.TextGrey_Color, 16, "", 15, 0, "");
        pview.add_row(15);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(false);

        dialog.show();
    }
    /**
     * Routes clicks through this class. "confirm" cancels the dialog and then calls cb with
     * "confirm"; "cancel" only cancels the dialog, and cb is never told.
     */
    public void confirm_message(PIA_Button_CallBack cb)
    {
        this.cb = cb;
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message",PIA_LangString.get("confirm_message"));
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(10);
        pview.add_button("confirm", 10, 0, 100, 30, PIA_LangString.get("confirm"), config.White_Color, config.main_color, 16, "", 15, 0, "");
        pview.add_button("cancel", 130, 0, 100, 30, PIA_LangString.get("cancel"), config.White_Color, config.TextGrey_Color, 16, "", 15, 0, "");
        pview.add_row(15);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        dialog.show();
    }
    /**
     * Same flow as confirm_message but with the logout text. The caller receives only "confirm",
     * so the id alone does not tell the two confirm dialogs apart.
     */
    public void confirm_logout(PIA_Button_CallBack cb)
    {
        this.cb = cb;
        PIA_View pview = new PIA_View(activity,0,0,240,0,this);
        pview.style(config.White_Color,true);
        pview.add_center_text("message", 10, 15, 220, 0, config.Text_Color, 16, "");
        pview.setvalue("message",PIA_LangString.get("confirm_logout"));
        pview.add_row(15);
        pview.add_line(0, 0, 240, config.grey_line);
        pview.add_row(10);
        pview.add_button("confirm", 10, 0, 100, 30, PIA_LangString.get("confirm"), config.White_Color, config.main_color, 16, "", 15, 0, "");
        pview.add_button("cancel", 130, 0, 100, 30, PIA_LangString.get("cancel"), config.White_Color, config.TextGrey_Color, 16, "", 15, 0, "");
        pview.add_row(15);

        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(pview);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        dialog.show();
    }

    /**
     * Cancels whatever panel is currently shown. This is the way to dismiss message_ok_cancel and
     * update_message from code, since their clicks bypass PIA_Button_Click.
     */
    public void hide()
    {
        if(dialog!=null) {
            dialog.cancel();
        }
    }

    @Override
    public void PIA_Button_Click(String id)
    {
        // Cancelling first means every id handled here dismisses the dialog before any page close
        // or forwarding, including "close" and "cancel", which have no case.
        dialog.cancel();
        switch(id)
        {
            case "close_window":
                // Finishes the host page; only the buttons of close_message and welcome_message
                // carry this id.
                PIA_Open_Page.Close_page(activity);
                break;
            case "confirm":
                // cb is null if no confirm-style method has been called on this instance.
                if(cb!=null)
                {
                    cb.PIA_Button_Click("confirm");
                }
                break;


        }
    }

}
