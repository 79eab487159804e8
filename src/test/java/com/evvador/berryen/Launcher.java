package com.evvador.berryen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher icon would, with Robolectric as the host: the stand-in API server,
 * then the activity named by -Dlaunch.activity (the app's MainActivity by default), then each
 * activity the app starts. Writes a PNG of the top screen to -Dlaunch.png and prints its class.
 * Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start(0, "stubs/apiserver/api-data.txt");
        System.setProperty("berryen.api_url", server.url());
        Class<?> first = Class.forName(System.getProperty("launch.activity", MainActivity.class.getName()));
        Activity top = Robolectric.buildActivity(first.asSubclass(Activity.class)).setup().get();
        // The system's part: every activity the app starts is launched in turn, until none comes.
        for (Intent next = settle(); next != null; next = settle()) {
            if (next.getComponent() != null) {
                Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(page, next).setup().get();
            }
        }
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("launch.png", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(top.getClass().getName());
        server.stop();
    }

    /**
     * Runs the main looper for three seconds, so API answers arrive, and returns the next
     * activity the app started, or null.
     */
    private Intent settle() throws InterruptedException {
        for (int n = 0; n < 60; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
