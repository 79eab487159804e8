/*
 * Runs one HTTP GET per download call on its own AsyncTask and streams the body into a file.
 * doInBackground returns the saved path, or null on any failure. onProgressUpdate passes
 * percentages to the shared callback, and onPostExecute picks Success or Fail from that null
 * check.
 */
package com.garrirel.pia_framework.API;

import android.os.AsyncTask;
import android.util.Log;

import com.garrirel.pia_framework.CallBack.PIA_Download_CallBack;
import com.garrirel.pia_framework.Device.PIA_File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in the background into the "Download" folder, reporting percent progress and
 * then the saved path, or the file name on failure. All callbacks run on the main thread.
 */
public class PIA_Download {

    private static final String TAG = "PIA_Download";
    private final PIA_Download_CallBack callback;

    public PIA_Download(PIA_Download_CallBack callback) {
        this.callback = callback;
    }

    /**
     * Progress is only reported when the server sends a Content-Length. A failed download leaves
     * no partial file behind.
     */
    public void download(final String url, final String filename) {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... p) {
                // The file name is appended straight to the folder path, with no separator added
                // here.
                String path = PIA_File.get_path("Download") + filename;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 is a failure; nothing is deleted here because no
                    // file has been opened yet.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.i(TAG, "Download " + url + " status " + conn.getResponseCode());
                        conn.disconnect();
                        return null;
                    }
                    // A total of -1 means the length is unknown, which makes the total > 0 check
                    // below skip every progress report.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(path);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A percentage is published only when its whole-number value changes. For
                        // example, with total 20000 and 8192-byte reads, done goes 8192, 16384,
                        // 20000 and reports 40, 81, 100. percent starts at -1, so the first chunk
                        // always reports. done is a long so that done * 100 cannot overflow on
                        // large files.
                        if (total > 0 && (int) (done * 100 / total) != percent) {
                            percent = (int) (done * 100 / total);
                            publishProgress(percent);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    return path;
                } catch (Exception e) {
                    Log.e(TAG, "Download " + url + " failed", e);
                    // This removes the partly written file; if the exception came before the file
                    // was created, the delete simply finds nothing.
                    new File(path).delete();
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callback.PIA_Download_Progress(values[0]);
            }

            @Override
            protected void onPostExecute(String path) {
                // null comes from either the bad-status return or the exception path.
                if (path != null) {
                    callback.PIA_Download_Success(path);
                } else {
                    callback.PIA_Download_Fail(filename);
                }
            }
        }.execute();
    }
}
