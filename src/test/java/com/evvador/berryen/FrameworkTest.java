package com.evvador.berryen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_FaceBook_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_PDF_Callback;
import com.garrirel.pia_framework.Device.PIA_File;
import com.garrirel.pia_framework.Ext_View.PIA_PDF;
import com.garrirel.pia_framework.FaceBook.PIA_FaceBook;
import com.garrirel.pia_framework.GPS.PIA_GPS_Location;
import com.garrirel.pia_framework.GPS.PIA_MapView;
import com.garrirel.pia_framework.Main2Activity;
import com.garrirel.pia_framework.MainActivity;
import com.garrirel.pia_framework.View.PIA_GrideView;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_TableView;
import com.garrirel.pia_framework.View.PIA_View;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class FrameworkTest extends AppHarness {

    @Test
    public void demoDownloadsAFileAndOpensItsSecondPage() throws Exception {
        // The byte cast wraps n every 256, so the content repeats 0 to 255, and a dropped, doubled
        // or shifted block fails the byte-for-byte check below.
        byte[] zip = new byte[20000];
        for (int n = 0; n < zip.length; n++) {
            zip[n] = (byte) n;
        }
        HttpServer files = serve("/woll.zip", zip);
        try {
            // Set before the page launches and cleared in finally, so no other test sees this
            // address.
            System.setProperty("pia.download_url", "http://127.0.0.1:" + files.getAddress().getPort() + "/woll.zip");
            View demo = root(launch(MainActivity.class));
            // The page lays out again, as when the soft keyboard opens, and must then settle.
            int[] layouts = {0};
            // Counts global layout passes after the forced relayout below; a 51st pass throws and
            // fails the test instead of letting it loop on.
            demo.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (++layouts[0] > 50) {
                    throw new IllegalStateException("the demo page never stops laying out");
                }
            });
            demo.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            File saved = new File(PIA_File.get_path("Download") + "woll.zip");
            // Removed first so the file read later can only hold this run's download.
            saved.delete();
            click(demo, "b3");
            // The saved-path line is awaited first; the 100 percent line is then checked as
            // already logged.
            waitFor(() -> logged("Download File " + saved));
            assertTrue(logged("Download percent 100"));
            assertArrayEquals(zip, Files.readAllBytes(saved.toPath()));
            click(demo, "b5");
            // b5 is expected to start the second demo page, and follow launches it from that
            // intent.
            Activity second = follow();
            assertEquals(Main2Activity.class, second.getClass());
            assertNotNull(item(root(second), "button"));
        } finally {
            files.stop(0);
            System.clearProperty("pia.download_url");
        }
    }

    @Test
    public void demoCameraShowsThePickedPhotoInBothViews() throws Exception {
        MainActivity demo = launch(MainActivity.class);
        click(root(demo), "Camera");
        // The Camera button is expected to ask for content with a result. The 400x300 JPEG file
        // from photo() is handed back as the picked item.
        ShadowActivity.IntentForResult pick = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(demo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Lets the page handle the result before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsPicture(item(root(demo), "crop")));
        assertTrue(showsPicture(item(root(demo), "draw")));
    }

    @Test
    public void demoAsksAgainForStorageOnceTheUserDeclinedIt() {
        // A denied permission with the rationale flag set stands for a user who declined once. The
        // demo should then ask again, with request code 23.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity demo = launch(MainActivity.class);
        assertEquals(23, shadowOf(demo).getLastRequestedPermission().requestCode);
    }

    @Test
    public void demoSecondPageShowsEachTracedLocationOnce() throws Exception {
        MainActivity demo = launch(MainActivity.class);
        click(root(demo), "b5");
        Main2Activity page = (Main2Activity) follow();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) PIA_init.context.getSystemService(Context.LOCATION_SERVICE);
        // Gives the location service an enabled provider so the tracer has a source to listen to.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PIA_GPS_Location gps = new PIA_GPS_Location(page, page);
        gps.Start_trace_location();
        // After one simulated fix below, the leading 1 in the x label is expected to stay 1, so
        // the repeat start must not double the updates.
        gps.Start_trace_location(); // started again before it was stopped
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.3);
        here.setLongitude(114.2);
        shadowOf(locations).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 : x = 22.3", value(root(page), "x"));
        assertEquals("y = 114.2", value(root(page), "y"));
    }

    @Test
    public void aMapShowsWithoutTheLocationPermission() {
        // The harness grants only storage, so the map is built without the location permission.
        PIA_MapView map = new PIA_MapView(launch(Activity.class), 0, 0, 320, 200, false, null);
        map.set_region(22.3, 114.2, PIA_MapView.radio_city);
        assertEquals(1, map.getChildCount());
    }

    @Test
    public void facebookLoginButtonReportsTheErrorAndNobodyIsLoggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // The proxy records the name of every callback method called, so the assertion below
        // checks both which callback fired and that no other did.
        PIA_FaceBook facebook = new PIA_FaceBook(activity, (PIA_FaceBook_CallBack) Proxy.newProxyInstance(
                PIA_FaceBook_CallBack.class.getClassLoader(), new Class<?>[] {PIA_FaceBook_CallBack.class},
                (proxy, method, args) -> events.add(method.getName())));
        activity.setContentView(facebook.get_login_button());
        facebook.get_login_button().performClick();
        assertEquals(List.of("PIA_FaceBook_login_error"), events);
        assertFalse(facebook.check_islogin());
    }

    @Test
    public void tableDeletesTheRowsAskedAndGridClears() {
        Activity page = launch(Activity.class);
        PIA_init.init(page);
        // Twenty 40-high rows go into a 100-high table, so only the first few are on screen.
        PIA_TableView table = new PIA_TableView(0, 0, 320, 100, null);
        page.setContentView(table);
        List<PIA_View> rows = new ArrayList<>();
        for (int n = 0; n < 20; n++) {
            rows.add(new PIA_View(page, 0, 0, 320, 40, null));
            table.add_view(rows.get(n));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows on screen, one after the other, then one out of sight below.
        table.delete_row(0);
        // The expected rest, rows 2 to 18, shows that each index names a row as it stood before
        // these calls: removing row 0 does not first move row 1 down to index 0.
        table.delete_row(1);
        table.delete_row(19);
        // Gives the deletions time to finish before the adapter is read.
        pause(600);
        ListView list = list(table);
        List<Object> left = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            left.add(list.getAdapter().getItem(n));
        }
        // subList(2, 19) holds rows 2 to 18, seventeen rows in their first order.
        assertEquals(rows.subList(2, 19), left);

        PIA_GrideView grid = new PIA_GrideView(0, 0, 320, 100, null);
        page.setContentView(grid);
        grid.add_view(new PIA_View(page, 0, 0, 100, 40, null));
        shadowOf(Looper.getMainLooper()).idle();
        grid.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // After clear and an idle pass, the grid's inner GridView is expected to have no child
        // views.
        assertEquals(0, ((GridView) grid.getChildAt(0)).getChildCount());
    }

    @Test
    public void pdfLoadsFromTheWebAndFromAFile() throws Exception {
        // A minimal text with two page objects; both loads are expected to report 2 pages.
        byte[] doc = "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n%%EOF\n".getBytes();
        HttpServer files = serve("/guide.pdf", doc);
        try {
            List<Integer> pages = new ArrayList<>();
            PIA_PDF pdf = new PIA_PDF(launch(Activity.class), 0, 0, 320, 400, new PIA_PDF_Callback() {
                public void PIA_PDF_loadcomplete(int all_page) {
                    pages.add(all_page);
                }

                public void PIA_PDF_PageChange(int current_page, int all_page) {
                }
            });
            pdf.load_file("http://127.0.0.1:" + files.getAddress().getPort() + "/guide.pdf");
            waitFor(() -> !pages.isEmpty());
            File local = new File(Files.createTempDirectory("pdf").toFile(), "http_guide.pdf");
            Files.write(local.toPath(), doc);
            // No wait follows this load, so the assertion expects the file load to have called
            // back before load_file returns.
            pdf.load_file(local.getPath());
            assertEquals(List.of(2, 2), pages);
        } finally {
            files.stop(0);
        }
    }

    /**
     * Native graphics make decoding real, so the width and the null bitmap checked below come from
     * actual decoding.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageKeepsOnlyTheBitmapItShows() throws Exception {
        Activity page = launch(Activity.class);
        PIA_init.init(page);
        PIA_Image image = new PIA_Image(page, 0, 0, 100, 100);
        image.set_image(photo().getPath());
        // The saved picture is expected to come from this second image, not from the 400-wide
        // photo set before it.
        image.set_image("default_men");
        assertEquals(110, BitmapFactory.decodeFile(image.saveto("shown.jpg")).getWidth());
        // A photo file that holds no picture leaves the view empty.
        File broken = File.createTempFile("broken", ".jpg");
        Files.write(broken.toPath(), "no picture".getBytes());
        image.set_image(broken.getPath());
        // A file that cannot be decoded is expected to leave a BitmapDrawable holding no bitmap,
        // rather than the earlier image.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Depth-first search that returns true on the first ImageView whose drawable is a
     * BitmapDrawable. The loop's instanceof test stops it at views that are not groups.
     */
    private static boolean showsPicture(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return true;
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            if (showsPicture(((ViewGroup) view).getChildAt(n))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any message logged under "PIA_main" contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("PIA_main").stream().anyMatch(log -> log.msg.contains(text));
    }
}
