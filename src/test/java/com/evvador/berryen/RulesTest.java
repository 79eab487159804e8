/*
 * Checks framework and app rules apart from the full user flows. It covers how API replies are
 * sorted by status and how reply data fills an API_Result. It also covers how PIA_KeyValue stores
 * values, and how a paged PIA_API_TableView copes with empty, failed and refreshed pages. The last
 * tests check how design units scale to pixels, how a copied row template stays apart from its
 * source, and how colours, email addresses and stored local values are read.
 */
package com.evvador.berryen;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.FAQ.Faq_list;
import com.evvador.berryen.Homepage.homepage;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_Duplicate_PView;
import com.garrirel.pia_framework.View.PIA_View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends AppHarness {

    @Test
    public void apiRepliesAreSortedByStatus() throws Exception {
        List<String> calls = new ArrayList<>();
        List<API_Result> results = new ArrayList<>();
        API api = new API(launch(Activity.class), false, new API_CallBack() {
            public void API_CallBack(API_Result result) {
                calls.add("ok");
                results.add(result);
            }

            public void API_CallBack_Error(String error) {
                calls.add("error " + error);
            }
        });
        // A reply with no status still counts as success. The callback gets the message, and sdata
        // is filled from member, with sdata's own fields laid over it.
        api.PIA_API_CallBack(true, null, new JSONObject(
                "{message:'好', member:{user_id:'1', user_name:'甲'}, sdata:{user_name:'乙'}}"));
        // Status 0 with a message reaches the error callback. The string '0' with no message
        // reaches neither callback.
        api.PIA_API_CallBack(true, null, new JSONObject("{status:0, message:'錯'}"));
        api.PIA_API_CallBack(true, null, new JSONObject("{status:'0'}"));
        // With the first argument false, the reply still stores member_session_id but calls no
        // callback, so calls stays at two.
        api.PIA_API_CallBack(false, null, new JSONObject("{status:1, member_session_id:'s-9'}"));
        assertEquals("s-9", PIA_LocalValue.get("member_session_id"));
        assertEquals(List.of("ok", "error 錯"), calls);
        assertEquals("好", results.get(0).message);
        assertEquals("1", results.get(0).sdata.get("user_id"));
        assertEquals("乙", results.get(0).sdata.get("user_name"));
        // A string status of '1' also saves the new session and adds a third callback.
        api.PIA_API_CallBack(true, null, new JSONObject("{status:'1', member_session_id:'s-10'}"));
        assertEquals("s-10", PIA_LocalValue.get("member_session_id"));
        assertEquals(3, calls.size());
    }

    @Test
    public void resultDataFillsSdataOrOneRowPerItem() throws Exception {
        API_Result one = new API_Result();
        one.sdata.set("kept", "k");
        // An object under data merges into sdata next to the keys already there. A nested array is
        // kept as JSON text that get_list reads back as rows, and data stays empty.
        one.save(new JSONObject("{data:{count:5, rows:[{x:'a'},{x:'b'}]}}"));
        assertEquals("k", one.sdata.get("kept"));
        assertEquals("5", one.sdata.get("count"));
        assertEquals("b", one.get_list(one.sdata.item.get("rows")).get(1).get("x"));
        assertTrue(one.data.isEmpty());
        API_Result rows = new API_Result();
        // An array under data gives one row per element. An object keeps its keys, while a plain
        // value is stored as a string under its own index, so 'x' at index 1 is read from key "1".
        rows.save(new JSONObject("{data:[{id:'7'}, 'x', 5]}"));
        assertEquals(3, rows.data.size());
        assertEquals("7", rows.data.get(0).get("id"));
        assertEquals("x", rows.data.get(1).get("1"));
        assertEquals("5", rows.data.get(2).get("2"));
    }

    @Test
    public void keyValuesKeepStringsAndIgnoreNull() throws Exception {
        PIA_KeyValue kv = new PIA_KeyValue();
        // A missing key reads as an empty string, and setting null keeps the old value.
        assertEquals("", kv.get("missing"));
        kv.set("name", "甲");
        kv.set("name", null);
        assertEquals("甲", kv.get("name"));
        kv.json_import(new JSONObject("{n:5, o:{a:1}}"));
        assertEquals("5", kv.item.get("n"));
        assertEquals("{\"a\":1}", kv.item.get("o"));
        assertArrayEquals(new String[] {"a", "b"}, PIA_KeyValue.get_string_array("[\"a\",\"b\"]"));
        // Malformed JSON gives an empty array, not an exception.
        assertEquals(0, PIA_KeyValue.get_string_array("[\"a\",").length);
    }

    @Test
    public void anEmptyFirstPageTakesTheSpinnerAway() {
        launch(homepage.class);
        PIA_Temp.value.set("faq_id", "99");
        View page = root(launch(Faq_list.class));
        waitFor(() -> !spinnerShown(page));
    }

    @Test
    public void failedPagesTakeTheSpinnerAwayAndAreAskedForAgain() throws Exception {
        // In turn: a refused first page, two rows, a server error, a body that is not JSON, the
        // next two rows, a server error for a refresh, then one row for the next refresh.
        List<String> replies = new CopyOnWriteArrayList<>(List.of("{status:0}", "{status:1, data:[{n:1},{n:2}]}",
                "", "<html>", "{status:1, data:[{n:3},{n:4}]}", "", "{status:1, data:[{n:1}]}"));
        List<String> pages = new CopyOnWriteArrayList<>();
        // A local HTTP server answers each request with the next entry in replies and records the
        // request's pageno form field. An empty reply is sent as a 500 with no body.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", ex -> {
            // Finds a multipart field named pageno: its header line, one more line, a blank line,
            // then digits.
            Matcher no = Pattern.compile("\"pageno\"\r\n.*\r\n\r\n(\\d+)").matcher(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            pages.add(no.find() ? no.group(1) : "");
            byte[] body = replies.remove(0).getBytes(UTF_8);
            ex.sendResponseHeaders(body.length > 0 ? 200 : 500, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        api.start();
        try {
            Activity activity = launch(Activity.class);
            PIA_View row = new PIA_View(activity, 0, 0, 320, 0, null);
            PIA_API_TableView table = new PIA_API_TableView(activity, row, 0, 0, 320, 400, 1, null);
            activity.setContentView(table);
            String url = "http://127.0.0.1:" + api.getAddress().getPort() + "/";
            table.load_api(url, null, 2, row);
            // The refused first page must still take the spinner away. Calling load_api again asks
            // for page 1 again.
            waitFor(() -> pages.size() == 1 && !spinnerShown(table));
            table.load_api(url, null, 2, row);
            waitFor(() -> list(table) != null && list(table).getChildCount() == 2);
            ListView list = list(table);
            // The end of the list shows again and again until the next rows are in.
            waitFor(() -> {
                if (list.getAdapter().getCount() < 4) {
                    table.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
                return list.getAdapter().getCount() == 4;
            });
            // This refresh gets a 500. The list must come back enabled even though touch mode
            // changed while the request was out.
            table.refresh();
            // Touch mode comes back before the answer, as when a touch follows key use.
            list.onTouchModeChanged(true);
            waitFor(list::isEnabled);
            table.refresh();
            waitFor(() -> list.getAdapter().getCount() == 1);
            // The pages asked for: 1 for each load_api call, 2 for each of the three scrolls, then
            // 1 for each refresh.
            assertEquals(List.of("1", "1", "2", "2", "2", "1", "1"), pages);
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void designSizesScaleToPixelsOnEveryScreen() {
        // 296 units on a 1080-px-wide screen (scale 3.375) are 999 px.
        RelativeLayout.LayoutParams p = PIA_init.frame(10, 20, 296, 0, 3.375f);
        assertEquals(999, p.width);
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, p.height);
        // Margins scale the same way: 10 units times 3.375 is 33.75, which comes back as 33.
        assertEquals(33, p.leftMargin);
        // At this scale a width of 999 comes back as match parent, and a height of 1 times 0.5
        // gives 0 px.
        p = PIA_init.frame(0, 0, 999, 1, 0.5f);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, p.width);
        assertEquals(0, p.height);
    }

    @Test
    public void aCopiedRowHasTheSameItemsAndItsOwnValues() {
        Activity page = launch(Activity.class);
        PIA_init.init(page);
        PIA_View row = new PIA_View(page, 0, 0, 320, 0, null);
        row.add_text("title", 10, 10, 300, 0, config.main_color, 16, "");
        row.add_row(5);
        row.add_edittext("note", 10, 0, 300, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignleft);
        row.add_button("go", 10, 0, 100, 30, "Go", config.White_Color, config.main_color, 14, "", 5, 0, "");
        row.add_youtube("video", 10, 0, 300, 170);
        PIA_View inner = new PIA_View(page, 0, 0, 300, 0, null);
        inner.add_text("name", 0, 0, 300, 0, config.Text_Color, 14, "");
        row.add_pia_view(inner);
        // The copy must hold the same item names as the template, including the nested view's
        // items, yet each item is a new view that keeps its own value.
        PIA_View copy = PIA_Duplicate_PView.get_view(row);
        assertEquals(row.itemview.keySet(), copy.itemview.keySet());
        row.setvalue("title", "模板");
        copy.setvalue("title", "第一行");
        copy.setvalue("note", "備註");
        assertNotSame(row.itemview.get("title"), copy.itemview.get("title"));
        assertEquals("模板", ((TextView) row.itemview.get("title")).getText().toString());
        assertEquals("第一行", ((TextView) copy.itemview.get("title")).getText().toString());
        assertEquals("備註", copy.get_text_value("note"));
        assertEquals("", row.get_text_value("note"));
        assertEquals("Go", ((TextView) copy.itemview.get("go")).getText().toString());
        assertEquals(row.itemview.get("video").getLayoutParams().height, copy.itemview.get("video").getLayoutParams().height);
        copy.add_row_box("box", new PIA_View(page, 0, 0, 300, 0, null));
        PIA_KeyValue values = new PIA_KeyValue();
        values.set("name", "陳大文");
        values.set("box", "");
        // Setting values by key set reaches the nested name item in the copy but leaves the
        // template's inner view empty.
        copy.setvalue(values);
        assertEquals("陳大文", value(copy, "name"));
        assertEquals("", value(inner, "name"));
    }

    @Test
    public void colorsAndEmailsAreRead() {
        // Colours take six hex digits with or without #. Alpha becomes the top byte: 1 gives FF,
        // and 0.5 gives 7F, which is 127.5 cut down to 127.
        assertEquals(0xFF840C54, PIA_Func.Get_Color("#840C54", 1f));
        assertEquals(0xFF840C54, PIA_Func.Get_Color("840C54", 1f));
        assertEquals(0x7FFFFFFF, PIA_Func.Get_Color("ffffff", 0.5f));
        assertTrue(PIA_Func.check_email("taiman@example.com"));
        assertFalse(PIA_Func.check_email("taiman@"));
        // A space in the address, a missing domain or an empty string is rejected.
        assertFalse(PIA_Func.check_email("tai man@example.com"));
        assertFalse(PIA_Func.check_email(""));
    }

    @Test
    public void localValuesOutliveARestart() {
        PIA_LocalValue.set("user_name", "陳大文");
        // Running init again, as a restart would, still reads the value back.
        PIA_LocalValue.init(app);
        assertEquals("陳大文", PIA_LocalValue.get("user_name"));
        assertEquals("", PIA_LocalValue.get("never_set"));
    }

    /**
     * Depth-first search that returns true as soon as any ProgressBar in the tree is shown,
     * meaning it and all its ancestors are visible and attached to a window.
     */
    private static boolean spinnerShown(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(n))) {
                    return true;
                }
            }
        }
        return false;
    }
}
