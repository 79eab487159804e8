/*
 * Holds framework-wide tunables and a set of user-facing texts, all public, static and writable,
 * so any caller may read or replace them at run time. The static initializer fills every text map
 * once, when the class first loads, with the same three keys "en", "hk" and "zh". A lookup with
 * any other key gets null from the HashMap. check_permission only passes the activity on to
 * PIA_V6.init.
 */
package com.garrirel.pia_framework.Static;

import android.app.Activity;

import com.garrirel.pia_framework.Device.PIA_V6;

import java.util.HashMap;
import java.util.Map;

/**
 * Framework-wide settings. The texts are keyed by PIA_LangString.lang.
 */
public class PIA_Config {
    public static int Photo_max_size = 1000;
    /**
     * Stored as "#RRGGBB" text, the form PIA_Func.Get_Color takes.
     */
    public static String Button_touch_color = "#CCCCCC";
    public static int List_page_size = 20;
    public static int textinput_corner = 5;

    public static Map<String, String> error_nomemory = new HashMap<String, String>();
    public static Map<String, String> refresh_title = new HashMap<String, String>();
    public static Map<String, String> apps_update = new HashMap<String, String>();
    public static Map<String, String> cancel_string = new HashMap<String, String>();
    public static Map<String, String> close_string = new HashMap<String, String>();
    public static Map<String, String> update = new HashMap<String, String>();

    static {
        error_nomemory.put("en", "Not enough memory");
        error_nomemory.put("hk", "記憶體不足");
        error_nomemory.put("zh", "内存不足");

        refresh_title.put("en", "Updated");
        refresh_title.put("hk", "已更新");
        refresh_title.put("zh", "已更新");

        apps_update.put("en", "A new version is available");
        apps_update.put("hk", "有新版本可供更新");
        apps_update.put("zh", "有新版本可供更新");

        cancel_string.put("en", "Cancel");
        cancel_string.put("hk", "取 消");
        cancel_string.put("zh", "取 消");

        close_string.put("en", "Close");
        close_string.put("hk", "離 開");
        close_string.put("zh", "离 开");

        update.put("en", "Update");
        update.put("hk", "更 新");
        update.put("zh", "更 新");
    }

    /**
     * Asks for the storage permission when it is not granted yet.
     */
    public static void check_permission(Activity activity) {
        // The method is void and reads no outcome, so a caller learns nothing here about whether
        // the request was granted.
        PIA_V6.init(activity);
    }
}
