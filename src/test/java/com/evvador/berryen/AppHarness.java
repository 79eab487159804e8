package com.evvador.berryen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as its users do: pages launched as the system would, items found by the names the
 * pages give them, the stand-in API server answering on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static ApiServer server;
    protected Application app;

    @Before
    public void harness() throws IOException {
        // One server for the whole run: config reads its address once, when it loads.
        if (server == null) {
            server = ApiServer.start(0, "stubs/apiserver/api-data.txt");
            System.setProperty("berryen.api_url", server.url());
        }
        server.members.clear();
        server.actions.clear();
        server.guest_lists.clear();
        server.invitations.clear();
        server.app.put("android_version", config.version);
        app = RuntimeEnvironment.getApplication();
        // Granted once by the user, so pages don't ask for it again.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PIA_LocalValue.init(app);
        PIA_Temp.value.clear();
    }

    /** Lets the last screen settle, so no half-shown popup carries into the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's notice, as the lists hand a row to the detail pages. */
    protected static PIA_KeyValue notice(String id) {
        PIA_KeyValue row = new PIA_KeyValue();
        server.notices.stream().filter(n -> n.get("notice_id").equals(id)).findFirst().get().forEach(row::set);
        return row;
    }

    /** Runs the main looper, letting time pass, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(10);
        }
    }

    /** Lets the app run for the given time, for checks that something did not happen. */
    protected static void pause(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    /** The next activity the app started, or null. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Launches the activity the app started, as the system would. */
    protected Activity follow() throws ClassNotFoundException {
        Intent next = started();
        assertNotNull("no activity started", next);
        Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, next).setup().get();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The content of the dialog on top, or null when none shows. */
    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The item a PIA_View under root registered under this name, preferring one on screen. */
    protected static View item(View root, String name) {
        View found = find(root, name, true);
        return found != null ? found : find(root, name, false);
    }

    private static View find(View view, String name, boolean shown) {
        if (view instanceof PIA_View && ((PIA_View) view).itemview.containsKey(name)) {
            View item = ((PIA_View) view).itemview.get(name);
            if (!shown || item.isShown()) {
                return item;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                View found = find(group.getChildAt(n), name, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String name) {
        item(root, name).performClick();
    }

    protected static void type(View root, String name, String text) {
        ((TextView) item(root, name)).setText(text);
    }

    protected static String value(View root, String name) {
        return ((TextView) item(root, name)).getText().toString();
    }

    /** Every text shown under root, one per line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                collect(((ViewGroup) view).getChildAt(n), out);
            }
        }
    }

    /** The list of the PIA_API_TableView on screen under root. */
    protected static ListView list(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) root).getChildCount(); n++) {
                ListView found = list(((ViewGroup) root).getChildAt(n));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view the list's adapter makes for this position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A 400x300 JPEG picture in a file, as a gallery hands one back. */
    protected static Uri photo() throws IOException {
        File jpg = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(jpg);
    }

    /** A server on 127.0.0.1 that hands out these bytes at this path. */
    protected static HttpServer serve(String path, byte[] body) throws IOException {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        files.start();
        return files;
    }

    /** A member on the server only; nobody is logged in on this device. */
    protected Map<String, String> member() {
        Map<String, String> member = new HashMap<>();
        member.put("user_id", "1");
        member.put("user_name", "陳大文");
        member.put("user_email", "taiman@example.com");
        member.put("user_mobile", "91234567");
        member.put("user_password", "secret1");
        server.members.add(member);
        return member;
    }

    /** A member on the server, logged in on this device as the login page would leave it. */
    protected Map<String, String> loggedIn() {
        Map<String, String> member = member();
        member.put("session", "session-1");
        PIA_LocalValue.set("member_session_id", "session-1");
        PIA_LocalValue.set("user_name", "陳大文");
        PIA_LocalValue.set("user_email", "taiman@example.com");
        PIA_LocalValue.set("user_mobile", "91234567");
        PIA_LocalValue.set("user_password", "secret1");
        return member;
    }
}
