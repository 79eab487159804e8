package com.garrirel.pia_framework.API;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.io.InputStream;
import java.net.URL;

/**
 * ImageGetter for Html text. Data URIs are decoded right away. Any other source returns a
 * placeholder that is filled in later by a background download.
 */
public class URLImageParser implements Html.ImageGetter {
    private static final String TAG = "URLImage";
    Context context;

    View container;

    /*
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     */
    public URLImageParser(View t, Context c) {
        context = c;
        this.container = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;

        // String.matches must match the whole source, e.g. a source starting
        // "data:image/png;base64".
        if ( source.matches("data:image.*base64.*")) {

            // Everything up to the last "base64" is removed, and the rest is decoded with default
            // Base64 flags.
            String base_64_source = source.replaceAll("data:image.*base64","");
            byte[] data = Base64.decode(base_64_source, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            Log.i(TAG, " ImageGetter : size " + drawable.getIntrinsicWidth());
            // The size is scaled to screen units, e.g. a 100 px wide image at scale 2 gets a 200
            // px wide bound.
            drawable.setBounds(0, 0,
                   (int) (drawable.getIntrinsicWidth() * PIA_Screen.ScaleValue()),
                    (int) (drawable.getIntrinsicHeight() * PIA_Screen.ScaleValue()));


        } else {

            URLDrawable urlDrawable = new URLDrawable();
            // get the actual source
            ImageGetterAsyncTask asyncTask =
                    new ImageGetterAsyncTask(urlDrawable);
            // The download runs off the UI thread. The placeholder has no bounds until
            // onPostExecute sets them.
            asyncTask.execute(source);

            // return reference to URLDrawable which will asynchronously load the image specified in the src tag
            drawable = urlDrawable;
        }
        return drawable;
    }

    /*
     * Background process to be executed asynchronously to get the image specified in the source and then
     * set the bounds of drawable with the same which will refresh the specified container
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // fetchDrawable returns null on any failure, and the placeholder is then left as it
            // was.
            if (result == null) {
                return;
            }
            Log.i(TAG, " onPostExecute : size " + result.getIntrinsicWidth());
            // set the correct bound according to the result from HTTP call
            urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;

            // redraw the image by invalidating the container
            URLImageParser.this.container.invalidate();
        }

        /***
         * Get the Drawable from URL
         */
        public Drawable fetchDrawable(String urlString) {
            Drawable drawable = null;
            try (InputStream is = (InputStream) new URL(urlString).getContent()) {
                Log.i(TAG, " fetchDrawable :  url " + urlString);
                drawable = Drawable.createFromStream(is, "src");

                // e.g. scale 2 gives ratio 3. A 40 px tall image then spans y -120 to 0, so it
                // sits above the baseline.
                float ratio = PIA_Screen.ScaleValue() * 1.5f;

                drawable.setBounds(0, -(int)(drawable.getIntrinsicHeight() *ratio  ),
                        (int) (drawable.getIntrinsicWidth() * ratio), 0 );
                Log.i(TAG, " fetchDrawable :  width " + drawable.getIntrinsicWidth() + ", height " + drawable.getIntrinsicHeight());
            } catch (Exception e) {
                // Any network or decode error ends here and yields null.
                drawable = null;
            }
            return drawable;
        }
    }
}
